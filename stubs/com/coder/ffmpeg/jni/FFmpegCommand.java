// Stand-in for com.coder.ffmpeg's native command runner (the library is not served on Maven
// Central): runs Debian's ffmpeg through the shared FFmpegProcess.
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import io.microshow.rxffmpeg.FFmpegProcess;

public class FFmpegCommand {

    /**
     * Blocks until ffmpeg exits; cmd[0] is "ffmpeg". Exit 0 gives onComplete, any other code
     * onError with that code and ffmpeg's last lines.
     */
    public static void runCmd(String[] cmd, CommonCallBack callBack) {
        callBack.onStart();
        FFmpegProcess process = new FFmpegProcess(cmd);
        int code = process.run(callBack::onProgress);
        if (code == 0) {
            callBack.onComplete();
        } else {
            callBack.onError(code, process.getErrorTail());
        }
    }
}
