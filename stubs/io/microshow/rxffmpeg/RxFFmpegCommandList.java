// Stand-in for RxFFmpeg's command builder (RxFFmpeg is not served on Maven Central).
package io.microshow.rxffmpeg;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects ffmpeg arguments after a leading "ffmpeg".
 */
public class RxFFmpegCommandList {
    private final List<String> args = new ArrayList<>();

    public RxFFmpegCommandList() {
        args.add("ffmpeg");
    }

    public RxFFmpegCommandList append(String arg) {
        args.add(arg);
        return this;
    }

    public String[] build() {
        return args.toArray(new String[0]);
    }
}
