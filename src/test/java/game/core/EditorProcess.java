package game.core;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The editor as a process of its own, as a user has it beside the player: the engine keeps one
 * application per JVM, so the editor part of a test runs in a second JVM started here from the
 * test's class path and working directory. Its Build writes data/clipped-data there, which the
 * player then started in the test's JVM (HeadlessStart.launch(true)) reads. Its output goes to a
 * log file beside (the end of which a failure shows), not into the test runner's channel.
 */
public final class EditorProcess {

    /** Each process's output, written to <main class>[-<first argument>].log in the working directory. */
    private static final Map<Process, File> logs = new ConcurrentHashMap<Process, File>();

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
        File log = new File(mainClass.getSimpleName() + (args.length > 0 ? "-" + args[0] : "") + ".log");
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
            logs.put(process, log);
            return process;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a process started here and fails unless it exits with 0. */
    public static void await(Process process) {
        try {
            if (process.waitFor() != 0) {
                List<String> lines = Files.readAllLines(logs.get(process).toPath(), StandardCharsets.ISO_8859_1);
                throw new AssertionError("the second process exited with " + process.exitValue() + "; the end of "
                        + logs.get(process) + ":\n" + String.join("\n", lines.subList(Math.max(0, lines.size() - 40), lines.size())));
            }
        } catch (InterruptedException | java.io.IOException e) {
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
