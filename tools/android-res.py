#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AAR libraries' classes on the class path,
links the app's and the libraries' resources with aapt2 (keeping every id of the given R.java
files), generates the libraries' R classes and writes Robolectric's test_config.properties.

Usage: android-res.py TARGET_DIR (Maven's target folder; target/aars.txt lists the AARs).
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
APP_PACKAGE = "com.galtevik.barcode.scan"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
GIVEN_R = ["src/main/java/com/galtevik/barcode/scan/R.java",
           "src/main/java/androidx/lifecycle/extensions/R.java"]


def run(*cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit(f"failed: {' '.join(cmd)}\n{result.stdout}{result.stderr}")
    return result.stdout


def ensure_tools():
    if shutil.which("aapt2") and os.path.exists(FRAMEWORK):
        return
    sudo = [] if os.geteuid() == 0 else ["sudo"]
    subprocess.run(sudo + ["apt-get", "update", "-q"], check=True)
    subprocess.run(sudo + ["apt-get", "install", "-y", "-q", "aapt", "android-framework-res"], check=True)


def unpack_aars(target):
    """Unzips each AAR once; returns (name, folder, manifest package) of each."""
    with open(os.path.join(target, "aars.txt")) as f:
        paths = [p for p in f.read().strip().split(os.pathsep) if p]
    classes = os.path.join(target, "classes")
    aars = []
    for path in sorted(paths):
        name = os.path.basename(path)[:-len(".aar")]
        folder = os.path.join(target, "aars", name)
        if not os.path.isdir(folder):
            with zipfile.ZipFile(path) as z:
                z.extractall(folder)
        jars = [os.path.join(folder, "classes.jar")]
        libs = os.path.join(folder, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith(".class") and not entry.endswith("module-info.class"):
                            z.extract(entry, classes)
        with open(os.path.join(folder, "AndroidManifest.xml")) as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        aars.append((name, folder, package))
    return aars


def given_ids():
    """(type, field name) -> id from the given R.java files, attrs of their styleables included."""
    ids = {}
    for rel in GIVEN_R:
        with open(os.path.join(BASE, rel)) as f:
            text = f.read()
        for kind, body in re.findall(r"class (\w+) \{(.*?)\n    \}", text, re.S):
            if kind == "styleable":
                for array, values in re.findall(r"int\[\] (\w+) = \{([^}]*)\}", body):
                    numbers = [int(v) for v in re.findall(r"\d+", values)]
                    for field, index in re.findall(r"int " + array + r"_(\w+) = (\d+);", body):
                        value = numbers[int(index)]
                        if value >= 0x7f000000 and not field.startswith("android_"):
                            ids[("attr", field)] = value
                continue
            for field, value in re.findall(r"int (\w+) = (\d+);", body):
                ids[(kind, field)] = int(value)
    return ids


def read_ids(path):
    ids = {}
    with open(path) as f:
        for line in f:
            name, value = line.strip().split(" = ")
            kind, entry = name.split(":", 1)[1].split("/", 1)
            ids[(kind, entry)] = int(value, 16)
    return ids


def link(target, flats, aars, stable=None, java=None):
    out = os.path.join(target, "resources.ap_")
    emitted = os.path.join(target, "emitted-ids.txt")
    cmd = ["aapt2", "link", "--manifest", os.path.join(BASE, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "--auto-add-overlay", "-o", out, "--emit-ids", emitted]
    for flat in flats:
        cmd += ["-R", flat]
    if stable:
        cmd += ["--stable-ids", stable]
    if java:
        packages = sorted({p for _, _, p in aars} - {APP_PACKAGE, "androidx.lifecycle.extensions"})
        cmd += ["--java", java, "--non-final-ids", "--custom-package", packages[0],
                "--extra-packages", ":".join(packages[1:])]
    run(*cmd)
    return out, read_ids(emitted)


def main():
    target = os.path.abspath(sys.argv[1])
    ensure_tools()
    aars = unpack_aars(target)

    flat_dir = os.path.join(target, "flat")
    os.makedirs(flat_dir, exist_ok=True)
    flats = []
    for name, folder, _ in aars:
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res):
            flat = os.path.join(flat_dir, name + ".zip")
            if not os.path.exists(flat):
                run("aapt2", "compile", "--dir", res, "-o", flat)
            flats.append(flat)
    app_flat = os.path.join(flat_dir, "app.zip")
    if os.path.exists(app_flat):
        os.remove(app_flat)
    run("aapt2", "compile", "--dir", os.path.join(BASE, "src/main/res"), "-o", app_flat)
    flats.append(app_flat)

    # A first pass learns the real names (a style field AppTheme_Date stands for AppTheme.Date).
    _, first = link(target, flats, aars)
    real = {(kind, entry.replace(".", "_")): entry for kind, entry in first}
    wanted = given_ids()
    stable = os.path.join(target, "stable-ids.txt")
    with open(stable, "w") as f:
        for (kind, field), value in sorted(wanted.items(), key=lambda i: i[1]):
            f.write(f"{APP_PACKAGE}:{kind}/{real.get((kind, field), field)} = 0x{value:08x}\n")

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk, linked = link(target, flats, aars, stable, gen)
    wrong = [f"{kind}/{field}" for (kind, field), value in wanted.items()
             if (kind, real.get((kind, field), field)) in linked
             and linked[(kind, real.get((kind, field), field))] != value]
    if wrong:
        sys.exit("resource ids differ from R.java: " + ", ".join(sorted(wrong)))

    config = os.path.join(target, "test-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\n"
                f"android_merged_manifest={os.path.join(BASE, 'src/main/AndroidManifest.xml')}\n"
                f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
