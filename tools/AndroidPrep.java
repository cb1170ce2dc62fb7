import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build step for a Maven-only Android app whose code runs under Robolectric.
 * Run with: java tools/AndroidPrep.java key=value ...   (Java 11+ single-file launch)
 *
 *  1. For every AAR listed in aars=FILE (paths joined by the path separator): unzips classes.jar and libs/*.jar into classes=DIR
 *     (so Kotlin, javac and Surefire see them), renaming META-INF/*.kotlin_module per AAR;
 *     copies res/ to OUT/res/NAME (rewriting two aapt2-only constructs aapt 1 rejects);
 *     reads the library package from its AndroidManifest.xml.
 *  2. Same for classes only of testAars=DIR into testClasses=DIR.
 *  3. Runs aapt (v1) once over app res + all library res: writes R.java for the app package and
 *     every library package (--extra-packages) into gen=DIR and the binary resources to OUT/resources.ap_.
 *  4. Copies the compile set, every file under src=DIR less the paths listed in outList=FILE
 *     (one path a line, relative to the project; text after '#' is a comment), to srcOut=DIR.
 *  With register=CLASSES alone (after compile), ARouter's build steps, as Jetifier and arouter-register do them: see register().
 */
public class AndroidPrep {
    static Map<String, String> a = new HashMap<>();
    static Set<Path> written = new HashSet<>();

    public static void main(String[] args) throws Exception {
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        if (a.containsKey("register")) { register(Paths.get(a.get("register"))); return; }
        if (a.containsKey("src")) compileSet(Paths.get(a.get("src")), Paths.get(a.get("outList")), Paths.get(a.get("srcOut")));
        Path out = Paths.get(a.get("out"));
        String key = inputsKey();
        Path stamp = out.resolve("stamp");
        Path libList = out.resolve("library-classes.txt");
        if (Files.exists(stamp) && Files.exists(libList) && Files.readString(stamp).equals(key)) {
            // Drop what an earlier compile left in the classes dir, so each compile of the project is a clean one
            Set<String> keep = new HashSet<>(Files.readAllLines(libList));
            try (Stream<Path> st = Files.walk(Paths.get(a.get("classes")))) {
                for (Path f : st.filter(Files::isRegularFile).collect(Collectors.toList())) if (!keep.contains(f.toString())) Files.delete(f);
            }
            System.out.println("[android-prep] library classes and resources are up to date");
            return;
        }
        deleteTree(Paths.get(a.get("classes")));
        Files.deleteIfExists(stamp);
        Path resOut = out.resolve("res");
        deleteTree(resOut);
        List<String> sArgs = new ArrayList<>();
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        int[] counts = new int[2];
        for (Path aar : list(Paths.get(a.get("aars")))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile z = new ZipFile(aar.toFile())) {
                boolean hasRes = false;
                Map<String, String> macros = new HashMap<>();   // aapt2's <macro>: expanded here, aapt 1 has none
                for (ZipEntry e : Collections.list(z.entries())) {
                    if (!e.getName().matches("res/values[^/]*/[^/]+\\.xml")) continue;
                    Matcher mm = MACRO.matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
                }
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        counts[0] += unjar(z.getInputStream(e), Paths.get(a.get("classes")), name);
                    } else if (n.startsWith("res/")) {
                        hasRes = true;
                        Path dst = resOut.resolve(name).resolve(n);
                        Files.createDirectories(dst.getParent());
                        byte[] b = z.getInputStream(e).readAllBytes();
                        if (n.matches("res/values[^/]*/[^/]+\\.xml")) b = fixValues(new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        else if (n.endsWith(".xml")) b = new String(b, StandardCharsets.UTF_8).replace("=\"@id/", "=\"@+id/").getBytes(StandardCharsets.UTF_8);   // aapt 1: no forward @id
                        if (!macros.isEmpty() && n.endsWith(".xml")) b = expandMacros(new String(b, StandardCharsets.UTF_8), macros).getBytes(StandardCharsets.UTF_8);
                        Files.write(dst, b);
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher pm = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(m);
                        if (pm.find()) packages.add(pm.group(1));
                    }
                }
                if (hasRes) { sArgs.add("-S"); sArgs.add(resOut.resolve(name).resolve("res").toString()); counts[1]++; }
            }
        }
        if (a.containsKey("testAars") && Files.exists(Paths.get(a.get("testAars")))) {
            for (Path aar : list(Paths.get(a.get("testAars")))) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile z = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(z.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
                            unjar(z.getInputStream(e), Paths.get(a.get("testClasses")), name);
                    }
                }
            }
        }
        String appPackage = a.get("package");
        packages.remove(appPackage);
        Path gen = Paths.get(a.get("gen"));
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", a.get("manifest"), "-S", a.get("res")));
        cmd.addAll(sArgs);
        Path assets = Paths.get(a.get("res")).resolveSibling("assets");   // src/main/assets: packed into the APK that Robolectric reads
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-I", a.get("androidJar"), "-J", gen.toString(), "-F", out.resolve("resources.ap_").toString()));
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        System.out.println("[android-prep] " + counts[0] + " library class files, " + counts[1] + " library res dirs, "
                + packages.size() + " library R packages; running aapt");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) { System.err.println("[android-prep] aapt failed (" + rc + "): " + String.join(" ", cmd)); System.exit(rc); }
        // R classes: compiled here once (hundreds of large R.java files), so kotlinc and javac read them as classes
        List<String> rSources;
        try (Stream<Path> st = Files.walk(gen)) { rSources = st.filter(f -> f.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()); }
        List<String> jargs = new ArrayList<>(List.of("-proc:none", "-nowarn", "--release", "17", "-d", a.get("classes")));
        jargs.addAll(rSources);
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, jargs.toArray(new String[0])) != 0) System.exit(1);
        try (Stream<Path> st = Files.walk(Paths.get(a.get("classes")))) {
            Files.write(libList, st.filter(Files::isRegularFile).map(Path::toString).collect(Collectors.toList()));
        }
        Files.writeString(stamp, key);
    }

    /** ARouter reads its tables from LogisticsCenter.loadRouterMap(), into which arouter-register writes register("NAME") for each
     *  generated class under arouter/routes that implements IRouteRoot, IInterceptorGroup or IProviderGroup (its own fallback
     *  scans the APK's dex files). The body is written anew each build, since the AAR classes stay in the classes dir. */
    static void register(Path classes) throws IOException {
        String t = "com/alibaba/android/arouter/", center = t + "core/LogisticsCenter";
        // arouter-api 1.5.2 is built on the support library: its names of it become AndroidX's, as Jetifier makes them
        Map<String, String> androidx = Map.of("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat",
                "android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat",
                "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        Remapper jetifier = new Remapper() {
            @Override public String map(String n) {
                return n.startsWith("android/support/annotation/") ? "androidx/annotation/" + n.substring(27) : androidx.getOrDefault(n, n);
            }
        };
        try (Stream<Path> st = Files.walk(classes.resolve(t))) {
            for (Path f : st.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                ClassWriter w = new ClassWriter(0);
                new ClassReader(Files.readAllBytes(f)).accept(new ClassRemapper(w, jetifier), 0);
                Files.write(f, w.toByteArray());
            }
        }
        List<String> names = new ArrayList<>();
        Path routes = classes.resolve(t + "routes");
        if (Files.isDirectory(routes)) try (Stream<Path> st = Files.list(routes)) {
            for (Path f : st.sorted().collect(Collectors.toList())) {
                ClassReader r = new ClassReader(Files.readAllBytes(f));
                for (String i : r.getInterfaces())
                    if (i.matches(t + "facade/template/I(RouteRoot|InterceptorGroup|ProviderGroup)")) names.add(r.getClassName().replace('/', '.'));
            }
        }
        Path file = classes.resolve(center + ".class");
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9, w) {
            @Override public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!name.equals("loadRouterMap")) return mv;
                mv.visitCode();
                mv.visitInsn(Opcodes.ICONST_0);
                mv.visitFieldInsn(Opcodes.PUTSTATIC, center, "registerByPlugin", "Z");
                for (String n : names) {
                    mv.visitLdcInsn(n);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, center, "register", "(Ljava/lang/String;)V", false);
                }
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null;
            }
        }, 0);
        Files.write(file, w.toByteArray());
        System.out.println("[android-prep] ARouter: registered " + names);
    }

    /** What the library classes, R and the resource APK are made from: the AARs, the manifest and src/main/res. */
    static String inputsKey() throws Exception {
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
        List<Path> files = new ArrayList<>(list(Paths.get(a.get("aars"))));
        if (a.containsKey("testAars") && Files.exists(Paths.get(a.get("testAars")))) files.addAll(list(Paths.get(a.get("testAars"))));
        for (Path f : files) md.update((f.getFileName() + ":" + Files.size(f) + "\n").getBytes(StandardCharsets.UTF_8));
        files = new ArrayList<>(List.of(Paths.get(a.get("manifest"))));
        if (Files.isDirectory(Paths.get(a.get("res")))) try (Stream<Path> st = Files.walk(Paths.get(a.get("res")))) { st.filter(Files::isRegularFile).sorted().forEach(files::add); }
        Path assets = Paths.get(a.get("res")).resolveSibling("assets");
        if (Files.isDirectory(assets)) try (Stream<Path> st = Files.walk(assets)) { st.filter(Files::isRegularFile).sorted().forEach(files::add); }
        for (Path f : files) { md.update(f.toString().getBytes(StandardCharsets.UTF_8)); md.update(Files.readAllBytes(f)); }
        try (Stream<Path> st = Files.walk(stubs())) {   // a new stub may replace a library class
            st.filter(p -> p.toString().endsWith(".java")).sorted().forEach(p -> md.update((p + "\n").getBytes(StandardCharsets.UTF_8)));
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static Path stubs() {
        return Paths.get(a.get("src")).resolve("../../../stubs").normalize();
    }

    static void compileSet(Path src, Path outList, Path srcOut) throws IOException {
        Path base = outList.toAbsolutePath().getParent();
        Set<Path> left = new HashSet<>();
        for (String line : Files.readAllLines(outList)) {
            String p = line.replaceAll("#.*", "").trim();
            if (!p.isEmpty()) left.add(base.resolve(p).normalize());
        }
        deleteTree(srcOut);
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (left.contains(f.toAbsolutePath().normalize())) continue;
                Path dst = srcOut.resolve(src.relativize(f));
                Files.createDirectories(dst.getParent());
                Files.copy(f, dst);
                n++;
            }
        }
        System.out.println("[android-prep] compile set: " + n + " files, " + left.size() + " left out");
    }

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    static String expandMacros(String s, Map<String, String> macros) {
        s = MACRO.matcher(s).replaceAll("");
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        return m.appendTail(sb).toString();
    }

    /** aapt 1 rejects <id name=".."/> (aapt2 shorthand) and a format= on a reference to an android: attribute. */
    static String fixValues(String s) {
        s = s.replaceAll("<dimen\\s+name=\"([^\"]*)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        s = s.replaceAll("<id\\s+name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]*)\"", "<attr name=\"$1\"");
        s = s.replaceAll("<attr\\s+name=\"(android:[^\"]*)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
        return s;
    }

    static int unjar(InputStream in, Path dest, String aarName) throws IOException {
        int n = 0;
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            if (name.startsWith("META-INF/") && name.endsWith(".kotlin_module"))   // keep one per AAR
                name = "META-INF/" + aarName + "_" + name.substring("META-INF/".length());
            // A library class that stubs/ replaces (it can't do its work on the JVM) is left to the stub
            if (name.endsWith(".class") && Files.exists(stubs().resolve(name.replaceAll("(\\$[^/]*)?\\.class$", ".java")))) continue;
            Path dst = dest.resolve(name);
            if (!written.add(dst)) continue;   // first AAR wins on a duplicate entry
            Files.createDirectories(dst.getParent());
            Files.copy(zin, dst, StandardCopyOption.REPLACE_EXISTING);
            if (name.endsWith(".class")) n++;
        }
        return n;
    }

    static List<Path> list(Path listFile) throws IOException {
        return Arrays.stream(Files.readString(listFile).trim().split(File.pathSeparator)).filter(p -> p.endsWith(".aar"))
                .map(Paths::get).sorted(Comparator.comparing(Path::getFileName)).collect(Collectors.toList());
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
}
