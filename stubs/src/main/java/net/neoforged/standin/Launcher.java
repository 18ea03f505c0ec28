// Stand-in for the game's launcher: boots the mods, starts a server with one operator and runs each typed line as a command.
package net.neoforged.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        Host host = Host.boot();
        host.startServer(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) host.runCommand(line.trim(), 4).replies.forEach(System.out::println);
        }
    }
}
