/*
 * Reads a tab-separated table of token-to-name pairs into a map, empties the output folder, then
 * rewrites a copy of each .java file under the source folder. Each file passes through two regex
 * replacements, fully qualified class tokens first and then bare tokens, and is written to the
 * same relative path under the output folder. Tokens without a table entry stay as written and are
 * gathered in a sorted set that is reported once on stderr at the end.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step (generate-sources): copies the sources to a new folder and replaces every
 * intermediary (class_N, method_N, field_N) and SRG (m_N_, f_N_) token by its Mojang name from
 * the table. "net.minecraft.class_N" becomes the full class name, a bare class token its simple
 * name. The sources themselves stay untouched.
 *
 * Usage: java Remap.java TABLE SOURCE_DIR OUTPUT_DIR
 */
public class Remap {
    private static final Pattern QUALIFIED = Pattern.compile("\\bnet\\.minecraft\\.(class_\\d+)\\b");
    private static final Pattern TOKEN = Pattern.compile("\\b(class_\\d+|method_\\d+|field_\\d+|m_\\d+_|f_\\d+_)\\b");

    public static void main(String[] args) throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t");
            // Only lines with exactly two tab-separated fields and no leading # count; for a
            // repeated key the later line wins.
            if (parts.length == 2 && !line.startsWith("#")) {
                names.put(parts[0].trim(), parts[1].trim());
            }
        }

        Path source = Path.of(args[1]);
        Path output = Path.of(args[2]);
        if (Files.exists(output)) {
            try (Stream<Path> old = Files.walk(output)) {
                // Reverse order puts children before their parent directory, since File.delete
                // fails on a non-empty directory; the output folder itself is removed too.
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }

        TreeSet<String> unknown = new TreeSet<>();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".java"))::iterator) {
                String text = Files.readString(file, StandardCharsets.UTF_8);
                // The qualified pass must run first, or the bare pass would shorten the class
                // token inside the package name to a simple name.
                text = replace(QUALIFIED, text, token -> names.get(token), unknown);
                text = replace(TOKEN, text, token -> {
                    String name = names.get(token);
                    // For class tokens only the part after the last dot is kept: "a.b.Name"
                    // becomes "Name", and a name without a dot stays whole.
                    return name == null || !token.startsWith("class_") ? name : name.substring(name.lastIndexOf('.') + 1);
                }, unknown);
                Path target = output.resolve(source.relativize(file));
                Files.createDirectories(target.getParent());
                Files.writeString(target, text, StandardCharsets.UTF_8);
            }
        }

        if (!unknown.isEmpty()) {
            System.err.println("remap: no name for " + unknown);
        }
    }

    private static String replace(Pattern pattern, String text, java.util.function.Function<String, String> lookup, TreeSet<String> unknown) {
        Matcher matcher = pattern.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String name = lookup.apply(matcher.group(1));
            if (name == null) {
                unknown.add(matcher.group(1));
                // The whole match is written back, so the text keeps the unknown token.
                name = matcher.group();
            }
            // Quoting makes a $ or \ in a name literal rather than a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(name));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
