/*
 * Runs in a fixed order because each step feeds the next. Unpacking the AARs yields the extra res
 * folders and package names, and extracting jar assets decides whether aapt gets -A. aapt then
 * writes the R sources, R.txt and resources.ap_, and only after aapt succeeds is the properties
 * file written that points at that apk. All output lands under basedir/target, and every copy
 * replaces an existing file, so a rerun overwrites earlier output; a nonzero aapt exit throws
 * before the properties file is touched.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven before compiling (JDK only, started as a single-file program).
 * Maven puts no AAR on a class path, so this explodes each copied AAR: its classes.jar and libs/*.jar
 * go into the class folder, its res/ and manifest package are kept for aapt. The assets/ that jars
 * carry (the map SDK's) go into the app's assets, as an Android build merges them. Then Debian's aapt
 * generates R for the app, the two libraries and every AAR package, and packages the resource apk
 * that Robolectric reads through test_config.properties.
 *
 * Arguments: basedir aapt framework-res.apk
 */
public class PrepareAndroid {

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        String aapt = args[1];
        String frameworkRes = args[2];
        Path target = base.resolve("target");
        List<String> resDirs = new ArrayList<>();
        // LinkedHashSet drops a package named twice, say an AAR whose manifest also declares
        // com.edu.viewlibrary, and keeps insertion order, so the joined list given to aapt is the
        // same on every run.
        Set<String> packages = new LinkedHashSet<>(Arrays.asList("com.edu.viewlibrary", "com.edu.utilslibrary"));
        // Main AARs feed classes, resource folders and packages; test AARs only add classes to
        // test-classes, so their res and manifests are ignored.
        explode(target.resolve("aars/main"), target.resolve("classes"), target.resolve("aar-res"), resDirs, packages);
        explode(target.resolve("aars/test"), target.resolve("test-classes"), null, null, null);

        Path assets = target.resolve("assets");
        // Must run before the command is built, since -A is added below only if this left an
        // assets folder.
        extractAssets(target.resolve("asset-jars"), assets);

        Path rDir = target.resolve("generated-sources/r");
        Path txtDir = target.resolve("r-txt");
        Files.createDirectories(rDir);
        Files.createDirectories(txtDir);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // -m writes R.java under package folders inside -J and -f overwrites old output.
        // --auto-add-overlay lets the later -S folders add resources the app's own folder lacks.
        // The app's res is listed first, and aapt prefers the leftmost folder when two define the
        // same resource.
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // --extra-packages emits the same R class again for each colon-joined package, as in
        // com.edu.viewlibrary:com.edu.utilslibrary:..., so library code using its own R compiles
        // against the app's ids.
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-J", rDir.toString(),
                "--output-text-symbols", txtDir.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Placed under test-classes so Robolectric finds com/android/tools/test_config.properties
        // on the test class path and reads the manifest, the packaged apk and the R package from
        // it.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", "com.edu.parent");
        try (OutputStream out = Files.newOutputStream(config)) {
            props.store(out, null);
        }
    }

    /**
     * Unpacks every *.aar in aarDir: jars go into classes, res/ files into resRoot/<name>/res and
     * the manifest package into packages. resDirs is touched only when resRoot is given, because
     * hasRes can only become true when res is not null; a missing aarDir is skipped quietly.
     */
    private static void explode(Path aarDir, Path classes, Path resRoot, List<String> resDirs, Set<String> packages)
            throws IOException {
        if (!Files.isDirectory(aarDir)) {
            return;
        }
        Files.createDirectories(classes);
        List<Path> aars = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) {
            ds.forEach(aars::add);
        }
        // Sorting fixes the order, so when two AARs carry the same class file, the one with the
        // later name overwrites it every time.
        Collections.sort(aars);
        Pattern pkg = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resRoot == null ? null : resRoot.resolve(name + "/res");
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String n = entry.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            unjar(in, classes);
                        }
                    } else if (res != null && n.startsWith("res/") && !entry.isDirectory()) {
                        // Strips the four-character res/ prefix: in lib-1.2.aar,
                        // res/values/values.xml becomes aar-res/lib-1.2/res/values/values.xml.
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                        hasRes = true;
                    } else if (packages != null && n.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            // Takes the first package="..." attribute in the manifest text, so
                            // package="com.example.lib" adds com.example.lib; a manifest without
                            // one adds nothing.
                            Matcher m = pkg.matcher(new String(readAll(in), "UTF-8"));
                            if (m.find()) {
                                packages.add(m.group(1));
                            }
                        }
                    }
                }
            }
            if (hasRes) {
                resDirs.add(res.toString());
            }
        }
    }

    private static void extractAssets(Path jarDir, Path assets) throws IOException {
        if (!Files.isDirectory(jarDir)) {
            return;
        }
        // Copies every assets/ file of every jar and strips the seven-character prefix, so
        // assets/a/b.json lands at target/assets/a/b.json; a later jar replaces a file with the
        // same path.
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(jarDir, "*.jar")) {
            for (Path jar : ds) {
                try (ZipFile zip = new ZipFile(jar.toFile())) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        if (entry.getName().startsWith("assets/") && !entry.isDirectory()) {
                            Path out = assets.resolve(entry.getName().substring(7));
                            Files.createDirectories(out.getParent());
                            try (InputStream in = zip.getInputStream(entry)) {
                                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each file entry of one nested jar into classes under its own path. Files.copy reads
     * from the ZipInputStream only until the current entry ends, which lets the loop go on to the
     * next entry. The stream is left open because the caller's try block closes the stream it
     * wraps.
     */
    private static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            String n = entry.getName();
            // META-INF files, such as manifests and signatures, are kept out of the class folder
            // even when several jars carry them.
            if (entry.isDirectory() || n.startsWith("META-INF/")) {
                continue;
            }
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }
}
