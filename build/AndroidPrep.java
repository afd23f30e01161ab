// Build step run by the pom (exec-maven-plugin, JDK single-file program): unpacks the AARs' classes into
// target/classes, merges their res/ and assets/ with the app's through Debian's aapt v1, writes the R
// classes (the app's and one per AAR package) and the test_config.properties that Robolectric reads.
// Usage: java build/AndroidPrep.java <basedir> <buildDir>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * main checks that both this tool and the framework package below exist before it touches any
     * output.
     */
    static final String AAPT = "/usr/bin/aapt";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Written to the test config as the custom package, and writeLibraryR skips any AAR whose
     * manifest declares this same package, so aapt's own R.java for the app is not overwritten.
     */
    static final String APP_PACKAGE = "com.pellelix.blufff";
    /**
     * Set once at the start of main and read by the helpers; writeLibraryR needs genR set first.
     */
    static Path base, target, android, classes, genR;
    /**
     * Filled by readFrameworkAttrs before any sanitize call, which uses it to tell framework
     * attributes from unknown ones.
     */
    static Set<String> frameworkAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        // Needs both arguments; with fewer, indexing args throws before anything is deleted.
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        android = target.resolve("android");
        classes = target.resolve("classes");
        genR = target.resolve("generated-sources/r");
        if (!Files.exists(Paths.get(AAPT)) || !Files.exists(Paths.get(FRAMEWORK)))
            throw new IllegalStateException("needs Debian's aapt and framework res: apt-get install -y aapt android-framework-res");
        // Output from an earlier run is cleared so stale resources or R classes are not picked up;
        // target/classes is kept, and the stamp files below stand in for that cleanup.
        deleteTree(android.resolve("res"));
        deleteTree(android.resolve("assets"));
        deleteTree(genR);
        Files.createDirectories(genR);
        Files.createDirectories(android.resolve("assets"));
        readFrameworkAttrs();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorted so the -S order and the map order are the same on every run; a missing aars
            // folder makes Files.list throw.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Map<String, String> aarPackages = new LinkedHashMap<>();
        Map<String, Path> aarRtxt = new LinkedHashMap<>();
        List<Path> resDirs = new ArrayList<>();
        // The app's resources are copied before sanitize rewrites them in place, so the sources
        // under src/main stay untouched.
        Path appRes = android.resolve("res/_app/res");
        if (Files.isDirectory(base.resolve("src/main/res"))) {
            copyTree(base.resolve("src/main/res"), appRes);
            sanitize(appRes);
            // Added ahead of every AAR folder, so the app's folder is always the first -S passed
            // to aapt.
            resDirs.add(appRes);
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), android.resolve("assets"));
        for (Path aar : aars) {
            // For example "foo-1.0.aar" gives "foo-1.0", the folder name and the key in both maps.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = android.resolve("res/" + name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Assets of every AAR go into one shared folder after the app's, so a later
                    // file with the same path replaces an earlier one.
                    if (n.startsWith("res/")) write(zip, e, dir.resolve(n));
                    else if (n.startsWith("assets/")) write(zip, e, android.resolve(n));
                    else if (n.equals("R.txt")) write(zip, e, dir.resolve(n));
                    else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        // An AAR whose manifest has no package attribute is left out of
                        // aarPackages, so writeLibraryR writes no R class for it.
                        if (pm.find()) aarPackages.put(name, pm.group(1));
                    } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // For AAR "foo" and entry "libs/a.jar" the stamp is "foo-libs_a.jar";
                        // since classes is never cleared, the stamp stops a jar being unpacked
                        // again on later runs.
                        Path stamp = classes.resolve("META-INF/aar-stamps/" + name + "-" + n.replace('/', '_'));
                        if (!Files.exists(stamp)) {
                            unzipJar(zip.getInputStream(e), classes);
                            Files.createDirectories(stamp.getParent());
                            Files.createFile(stamp);
                        }
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                sanitize(dir.resolve("res"));
                resDirs.add(dir.resolve("res"));
            }
            if (Files.exists(dir.resolve("R.txt"))) aarRtxt.put(name, dir.resolve("R.txt"));
        }
        Path manifest = android.resolve("AndroidManifest.xml");
        Files.createDirectories(android);
        Files.copy(base.resolve("src/main/AndroidManifest.xml"), manifest, StandardCopyOption.REPLACE_EXISTING);
        // -m with -J writes R.java under package folders in genR, --output-text-symbols writes
        // android/R.txt for writeLibraryR, and -F writes the resource package named in the test
        // config.
        List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-m",
                "-J", genR.toString(), "-M", manifest.toString(), "-I", FRAMEWORK,
                "-F", android.resolve("resources.ap_").toString(), "--output-text-symbols", android.toString(),
                "--min-sdk-version", "21", "--target-sdk-version", "34"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-A"); cmd.add(android.resolve("assets").toString());
        // The exact command is saved so aapt can be rerun by hand.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The merged output is read to the end before waitFor, so a full pipe cannot block aapt;
        // it is printed only on failure.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) { System.err.println(out); throw new IllegalStateException("aapt failed"); }
        // Must follow aapt, because it reads the R.txt aapt just wrote.
        writeLibraryR(android.resolve("R.txt"), aarPackages, aarRtxt);
        // Put on the test classpath, where Robolectric looks for this properties file.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk="
                + android.resolve("resources.ap_") + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
        System.out.println("AndroidPrep: " + aars.size() + " AARs, " + resDirs.size() + " res folders, R classes in " + genR);
    }

    static void readFrameworkAttrs() throws Exception {
        Process p = new ProcessBuilder(AAPT, "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        // Collects the name after each "android:attr/" in the dump, e.g. "android:attr/textColor"
        // adds textColor; the output is read fully before waitFor.
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) frameworkAttrs.add(m.group(1));
        p.waitFor();
    }

    // Rewrites what aapt v1 (API 29) rejects in current AndroidX/Material resources.
    static void sanitize(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        // Matches a whole version qualifier, so values-v31 and values-night-v31 are deleted (31 >
        // 29) while drawable-v21 is kept.
        Pattern v = Pattern.compile("-v(\\d+)(-|$)");
        for (Path d : dirs) {
            Matcher m = v.matcher(d.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) > 29) deleteTree(d);
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // Macros are gathered from every XML file of this folder first, so a reference can resolve
        // to a definition in another file; a repeated name keeps the last one read.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([\\w.]+)");
        Pattern styleable = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>");
        // Group 1 and 3 are the other attributes around name, group 2 the attribute name, group 4
        // the "/" of a self-closing tag.
        Pattern androidAttr = Pattern.compile("<attr([^>]*?) name=\"android:(\\w+)\"([^>]*?)(/?)>");
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // Up to five passes expand macros whose values hold further macros; an unknown name is
            // left as written, and the cap ends the loop when such names remain.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                Matcher m = macroRef.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                s = sb.toString();
            }
            if (values) {
                // The macro definitions are dropped once their uses are expanded.
                s = macro.matcher(s).replaceAll("");
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // For example <dimen name="a">50%</dimen> becomes an item of type dimen with
                // format fraction.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([\\d.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                Matcher sm = styleable.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (sm.find()) {
                    Matcher am = androidAttr.matcher(sm.group());
                    StringBuilder inner = new StringBuilder();
                    while (am.find()) {
                        String rest = (am.group(1) + am.group(3)).replaceAll("\\s*format=\"[^\"]*\"", "");
                        // A framework attribute keeps its android: name with any format removed;
                        // any other becomes a local float attribute, so android:foo turns into
                        // android_foo.
                        String rep = frameworkAttrs.contains(am.group(2))
                                ? "<attr name=\"android:" + am.group(2) + "\"" + rest + am.group(4) + ">"
                                : "<attr name=\"android_" + am.group(2) + "\" format=\"float\"" + am.group(4) + ">";
                        am.appendReplacement(inner, Matcher.quoteReplacement(rep));
                    }
                    am.appendTail(inner);
                    sm.appendReplacement(sb, Matcher.quoteReplacement(inner.toString()));
                }
                sm.appendTail(sb);
                s = sb.toString();
                // A style item that sets an android: attribute missing from the framework list is
                // removed along with its leading whitespace.
                Matcher im = Pattern.compile("(?s)\\s*<item name=\"android:(\\w+)\"[^>]*>.*?</item>").matcher(s);
                sb = new StringBuilder();
                while (im.find()) im.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(im.group(1)) ? im.group() : ""));
                im.appendTail(sb);
                s = sb.toString();
            } else {
                // Outside values folders, @id/ references become @+id/, so an id referenced before
                // its declaration is still created.
                s = s.replace("=\"@id/", "=\"@+id/");
            }
            // Files are rewritten only when something changed.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static void writeLibraryR(Path mergedRtxt, Map<String, String> packages, Map<String, Path> rtxts) throws IOException {
        Map<String, String> merged = new HashMap<>();
        for (String line : Files.readAllLines(mergedRtxt)) {
            // R.txt lines read "type class name value", e.g. "int id title 0x7f0a0012" keyed as
            // "id title"; the limit of four keeps an int[] value with spaces in one piece.
            String[] p = line.split(" ", 4);
            if (p.length == 4) merged.put(p[1] + " " + p[2], line);
        }
        // Tree maps and sets give sorted, repeatable output and merge duplicate lines when two
        // AARs share a package.
        Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
        for (Map.Entry<String, Path> e : rtxts.entrySet()) {
            String pkg = packages.get(e.getKey());
            if (pkg == null || pkg.equals(APP_PACKAGE)) continue;
            TreeMap<String, TreeSet<String>> types = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(e.getValue())) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                // Each AAR keeps only its own symbols but takes their values from the merged file;
                // a symbol absent there is dropped.
                String m = merged.get(p[1] + " " + p[2]);
                if (m != null) types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(m);
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> e : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String line : t.getValue()) {
                    String[] p = line.split(" ", 4);
                    // An int[] value has its braces stripped and rewrapped, giving an array
                    // initializer such as "{ 0x1, 0x2 }" in the field declaration.
                    String value = p[0].equals("int[]") ? "{ " + p[3].replaceAll("[{}]", "").trim() + " }" : p[3];
                    sb.append("    public static final ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            // For package a.b this is genR/a/b/R.java.
            Path out = genR.resolve(e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb);
        }
    }

    static void unzipJar(InputStream in, Path dest) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // META-INF entries are skipped, so manifests and signature files from different jars
            // are never copied into classes.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = dest.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Copies the current entry up to its end; a later jar's class with the same name
            // replaces the earlier one.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void write(ZipFile zip, ZipEntry e, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Files.walk visits each folder before its contents, so the folder exists before
                // any file is copied into it.
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parent folders; a missing path returns
            // early above.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
