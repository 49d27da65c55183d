// Stand-in for the native ffmpeg inside RxFFmpeg and com.coder.ffmpeg (neither is served on Maven
// Central): one run of Debian's /usr/bin/ffmpeg, shared by both stand-ins.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an "ffmpeg ..." command line as a process, with "-hide_banner -y -nostdin" added, and reads its log for
 * progress: the "time=" of each stats line against the summed "Duration:" of the inputs.
 */
public class FFmpegProcess {
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final int TAIL_LINES = 5;

    /**
     * Hears progress in percent and the output time reached in milliseconds.
     */
    public interface ProgressListener {
        void onProgress(int progress, long timeMs);
    }

    private final String[] command;
    private final Deque<String> tail = new ArrayDeque<>();
    private Process process;
    private boolean cancelled;

    /**
     * command[0] is "ffmpeg" and is replaced by the Debian binary.
     */
    public FFmpegProcess(String[] command) {
        this.command = command;
    }

    /**
     * Runs to the end on the calling thread and returns ffmpeg's exit code (-1 when it could not
     * start or was cancelled).
     */
    public int run(ProgressListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList(FFMPEG, "-hide_banner", "-y", "-nostdin"));
        args.addAll(Arrays.asList(command).subList(1, command.length));
        Process started;
        try {
            synchronized (this) {
                if (cancelled) return -1;
                process = new ProcessBuilder(args).redirectErrorStream(true).start();
                started = process;
            }
        } catch (IOException e) {
            addTail(String.valueOf(e.getMessage()));
            return -1;
        }
        long durationMs = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                addTail(line);
                Matcher duration = DURATION.matcher(line);
                if (duration.find()) {
                    durationMs += toMs(duration);
                }
                Matcher time = TIME.matcher(line);
                if (time.find() && listener != null) {
                    long timeMs = toMs(time);
                    int progress = durationMs > 0 ? (int) Math.min(100, timeMs * 100 / durationMs) : 0;
                    listener.onProgress(progress, timeMs);
                }
            }
            int code = started.waitFor();
            return isCancelled() ? -1 : code;
        } catch (IOException | InterruptedException e) {
            addTail(String.valueOf(e.getMessage()));
            return -1;
        }
    }

    /**
     * The last few lines ffmpeg printed, for error messages.
     */
    public synchronized String getErrorTail() {
        return String.join("\n", tail);
    }

    /**
     * Ends the process; run then returns -1.
     */
    public synchronized void cancel() {
        cancelled = true;
        if (process != null) process.destroy();
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    private synchronized void addTail(String line) {
        tail.addLast(line);
        if (tail.size() > TAIL_LINES) tail.removeFirst();
    }

    private static long toMs(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Double.parseDouble(m.group(3))) * 1000);
    }
}
