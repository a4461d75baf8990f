package game.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor as a process of its own, as a user has it beside the player: the engine keeps one
 * application per JVM, so the editor part of a test runs in a second JVM started here from the
 * test's class path and working directory. Its Build writes data/clipped-data there, which the
 * player then started in the test's JVM (HeadlessStart.launch(true)) reads.
 */
public final class EditorProcess {

    /** Runs mainClass.main(args) in a JVM of its own and fails unless it exits with 0. */
    public static void run(Class<?> mainClass, String... args) {
        await(start(mainClass, args));
    }

    /**
     * Starts mainClass.main(args) in a JVM of its own and returns at once: also a second player,
     * e.g. the one joining a multiplayer game the test's player hosts.
     */
    public static Process start(Class<?> mainClass, String... args) {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(mainClass.getName());
        command.addAll(Arrays.asList(args));
        try {
            return new ProcessBuilder(command).inheritIO().start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a process started here and fails unless it exits with 0. */
    public static void await(Process process) {
        try {
            assertEquals("exit code of the second process", 0, process.waitFor());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the editor process once its main has done its work (the backend's thread would keep it alive). */
    public static void exit(Runnable editorPart) {
        int code = 1;
        try {
            editorPart.run();
            code = 0;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            System.exit(code);
        }
    }
}
