package game.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs an external command (the editor's tool buttons) and waits for it, collecting what it
 * writes to standard output and standard error. An empty command runs nothing.
 */
public final class ProcessRunner {

	private final List<String> command;
	private final StringBuilder output = new StringBuilder();

	public ProcessRunner(List<String> command) {
		this.command = new ArrayList<String>(command);
	}

	/**
	 * Starts the command, reads its output to the end and waits for it to exit. Returns the exit
	 * code, or 0 when the command is empty.
	 */
	public int execute() throws IOException, InterruptedException {
		output.setLength(0);
		if (command.isEmpty()) {
			return 0;
		}
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.redirectErrorStream(true);
		Process process = builder.start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				output.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		return process.waitFor();
	}

	public String getOutput() {
		return output.toString();
	}
}
