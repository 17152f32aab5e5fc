import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Build tool: writes the R class of an AAR from its R.txt, as an app's build does, so that the
 * AAR's classes find their R fields under Robolectric. A library's R.txt gives every id as 0:
 * each resource gets an id of its own here, in package 0x7e, apart from the app's.
 * Usage: java RTxtToJava.java R.txt package outputDir
 */
public class RTxtToJava {
    public static void main(String[] args) throws IOException {
        List<String> rows = Files.readAllLines(Path.of(args[0]));
        StringBuilder java = new StringBuilder("package " + args[1] + ";\n\npublic final class R {\n");
        String type = null;
        int id = 0x7e000000;
        for (String row : rows) {
            String[] f = row.split(" ", 4);
            if (!f[1].equals(type)) {
                java.append(type == null ? "" : "    }\n").append("    public static final class ").append(f[1]).append(" {\n");
                type = f[1];
            }
            String value = f[0].equals("int[]") ? "{" + f[3].substring(1) + ";"
                    : (f[1].equals("styleable") ? f[3] : "0x" + Integer.toHexString(++id)) + ";";
            java.append("        public static ").append(f[0]).append(' ').append(f[2]).append(" = ").append(value).append('\n');
        }
        Path out = Path.of(args[2], args[1].replace('.', '/'), "R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.append("    }\n}\n"));
    }
}
