// Stand-in for RxFFmpeg's entry point (RxFFmpeg is not served on Maven Central): runs Debian's
// ffmpeg through FFmpegProcess.
package io.microshow.rxffmpeg;

/**
 * Prepares ffmpeg runs; a run starts when a subscriber subscribes.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Command runCommandRxJava(String[] command) {
        return new Command(command);
    }

    /**
     * One command line waiting for its subscriber.
     */
    public static class Command {
        private final String[] command;

        Command(String[] command) {
            this.command = command;
        }

        /**
         * Starts ffmpeg on a background thread; the subscriber hears of it on the main looper.
         */
        public void subscribe(RxFFmpegSubscriber subscriber) {
            subscriber.start(command);
        }
    }
}
