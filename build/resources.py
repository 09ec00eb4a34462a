#!/usr/bin/env python3
"""Android part of the Maven build (run by maven-antrun in generate-sources, from the project root).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars/<scope>/ and puts its
   classes.jar and libs/*.jar into target/classes (test scope: target/test-classes).
2. Compiles the AARs' and the app's resources with Debian's aapt2 and links them against
   framework-res.apk into target/app.ap_ (assets included), writing target/R.txt.
3. Pins the ids of the committed R.java constants through src/main/res/values/public.xml
   (rewritten when the set of defined resources changes) and fails when a committed constant
   differs from the linked table.
4. Writes an R class for each library package (target/generated-sources/r) with the final ids.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
AAPT2 = shutil.which("aapt2") or "/usr/lib/android-sdk/build-tools/debian/aapt2"
TARGET = "target"
RES = "src/main/res"
PUBLIC = os.path.join(RES, "values", "public.xml")
MANIFEST = "src/main/AndroidManifest.xml"
COMMITTED_R = ["src/main/java/com/telreno/R.java", "src/main/java/androidx/recyclerview/R.java"]
COMMITTED_PACKAGES = {"com.telreno", "androidx.recyclerview", "com.google.admob_advanced_native_recyvlerview"}


def run(*cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("%s failed:\n%s%s" % (" ".join(cmd), result.stdout, result.stderr))
    return result.stdout


def unpack_aars():
    """Returns [(name, unpacked dir)] of every AAR, unpacking new ones."""
    aars = []
    for scope in sorted(os.listdir(os.path.join(TARGET, "aars"))):
        classes = os.path.join(TARGET, "test-classes" if scope == "test" else "classes")
        for aar in sorted(os.listdir(os.path.join(TARGET, "aars", scope))):
            name = aar[:-4]
            out = os.path.join(TARGET, "aar", name)
            aars.append((name, out))
            stamp = os.path.join(out, ".unpacked")
            if os.path.exists(stamp) and os.path.exists(classes):
                continue
            with zipfile.ZipFile(os.path.join(TARGET, "aars", scope, aar)) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
            open(stamp, "w").close()
    return aars


def compile_res(res_dir, out_zip, skip=None):
    if skip:
        copy = os.path.join(TARGET, "app-res")
        shutil.rmtree(copy, ignore_errors=True)
        shutil.copytree(res_dir, copy, ignore=lambda d, names: [n for n in names if os.path.join(d, n) == skip])
        res_dir = copy
    run(AAPT2, "compile", "--dir", res_dir, "-o", out_zip)


def link(lib_zips, app_zip, out_apk, symbols):
    cmd = [AAPT2, "link", "-o", out_apk, "-I", FRAMEWORK, "--manifest", MANIFEST, "--auto-add-overlay",
           "--output-text-symbols", symbols]
    for z in lib_zips + [app_zip]:
        cmd += ["-R", z]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    run(*cmd)


def committed_constants():
    """{(type, field): id} of the committed R.java files' int constants (styleable left out)."""
    constants = {}
    for path in COMMITTED_R:
        kind = None
        for line in open(path, encoding="utf-8"):
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r"static final int (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+)\s*;", line)
            if m and kind != "styleable":
                key = (kind, m.group(1))
                value = int(m.group(2), 0)
                if constants.setdefault(key, value) != value:
                    sys.exit("%s.%s has two committed ids" % key)
    return constants


def defined_names(apk):
    """{(type, field): real name} of the app package's resources in a linked apk."""
    names = {}
    for line in run(AAPT2, "dump", "resources", apk).splitlines():
        m = re.match(r"\s*resource 0x7f\w+ (\w+)/(\S+)", line)
        if m:
            kind, name = m.group(1), m.group(2)
            names[(kind, re.sub(r"[.\-:]", "_", name))] = name
    return names


def read_symbols(path):
    """{(type, field): value text} of an R.txt (styleable arrays kept as their braces text)."""
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_library_r(aars, table):
    out_root = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(out_root, ignore_errors=True)
    packages = {}
    for name, out in aars:
        rtxt, manifest = os.path.join(out, "R.txt"), os.path.join(out, "AndroidManifest.xml")
        if not (os.path.exists(rtxt) and os.path.exists(manifest)) or os.path.getsize(rtxt) == 0:
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        if package in COMMITTED_PACKAGES:
            continue
        keys = packages.setdefault(package, set())
        keys.update(k for k in read_symbols(rtxt))
    for package, keys in packages.items():
        kinds = {}
        for kind, field in keys:
            if (kind, field) in table:
                kinds.setdefault(kind, []).append(field)
        lines = ["package %s;" % package, "", "public final class R {"]
        for kind in sorted(kinds):
            lines.append("    public static final class %s {" % kind)
            for field in sorted(kinds[kind]):
                jtype, value = table[(kind, field)]
                value = value.replace("{", "{ ").replace("}", " }") if jtype == "int[]" else value
                lines.append("        public static final %s %s = %s;" % (jtype, field, value))
            lines.append("    }")
        lines.append("}")
        path = os.path.join(out_root, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write("\n".join(lines) + "\n")


def main():
    os.makedirs(os.path.join(TARGET, "res-compiled"), exist_ok=True)
    aars = unpack_aars()
    lib_zips = []
    for name, out in aars:
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            z = os.path.join(TARGET, "res-compiled", name + ".zip")
            if not os.path.exists(z):
                compile_res(res, z)
            lib_zips.append(z)

    # Pass 1: what is defined, without the pins.
    app_zip = os.path.join(TARGET, "res-compiled", "app.zip")
    compile_res(RES, app_zip, skip=PUBLIC)
    link(lib_zips, app_zip, os.path.join(TARGET, "unpinned.ap_"), os.path.join(TARGET, "unpinned-R.txt"))
    names = defined_names(os.path.join(TARGET, "unpinned.ap_"))

    constants = committed_constants()
    pins = sorted((v, k) for k, v in constants.items() if k in names)
    seen = {}
    for value, key in pins:
        if value in seen:
            sys.exit("committed ids collide: %s and %s are both 0x%08x" % (seen[value], key, value))
        seen[value] = key
    text = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by build/resources.py: the committed R.java ids. -->\n<resources>\n"
    text += "".join('    <public type="%s" name="%s" id="0x%08x" />\n' % (k[0], names[k], v) for v, k in pins)
    text += "</resources>\n"
    if not os.path.exists(PUBLIC) or open(PUBLIC).read() != text:
        with open(PUBLIC, "w") as f:
            f.write(text)
        print("resources.py: wrote %s (%d pins)" % (PUBLIC, len(pins)))

    # Pass 2: the app's table with the pins.
    compile_res(RES, app_zip)
    link(lib_zips, app_zip, os.path.join(TARGET, "app.ap_"), os.path.join(TARGET, "R.txt"))
    table = read_symbols(os.path.join(TARGET, "R.txt"))
    wrong = ["%s.%s: committed 0x%08x, linked %s" % (k[0], k[1], v, table.get(k, ("", "missing"))[1])
             for v, k in pins if table.get(k, ("", ""))[1] != "0x%08x" % v]
    if wrong:
        sys.exit("committed ids differ from the linked table:\n" + "\n".join(wrong))
    write_library_r(aars, table)


if __name__ == "__main__":
    main()
