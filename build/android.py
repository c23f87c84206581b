#!/usr/bin/env python3
"""Android part of the Maven build: unpacks the AARs that maven-dependency-plugin copied, merges their
manifests into the app's, runs aapt to make R and the resource apk, and tells Robolectric where they are.

Usage: android.py <project dir> <target dir>
"""
import glob, io, os, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
NAME = "{%s}name" % ANDROID
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

project, target = sys.argv[1], sys.argv[2]
ET.register_namespace("android", ANDROID)


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                    for entry in jar.namelist():
                        if entry.endswith(".class"):
                            jar.extract(entry, into)


def unpack_res(aar):
    out = aar[:-4]
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name.startswith(("res/", "assets/")) or name in ("AndroidManifest.xml", "R.txt"):
                z.extract(name, out)
    return out


libs = []
for aar in sorted(glob.glob(os.path.join(target, "aars", "main", "*.aar"))):
    unpack_classes(aar, os.path.join(target, "classes"))
    libs.append(unpack_res(aar))
for aar in sorted(glob.glob(os.path.join(target, "aars", "test", "*.aar"))):
    if not os.path.exists(os.path.join(target, "aars", "main", os.path.basename(aar))):
        unpack_classes(aar, os.path.join(target, "test-classes"))

# Manifest: the app's, with each library's permissions and <application> children.
app = ET.parse(os.path.join(project, "src", "main", "AndroidManifest.xml"))
root = app.getroot()
package = root.get("package")
application = root.find("application")
extra_packages = []
for lib in libs:
    lib_root = ET.parse(os.path.join(lib, "AndroidManifest.xml")).getroot()
    lib_package = lib_root.get("package")
    r_txt = os.path.join(lib, "R.txt")
    if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0 and lib_package not in extra_packages:
        extra_packages.append(lib_package)
    for element in lib_root.findall("uses-permission"):
        root.insert(0, element)
    lib_application = lib_root.find("application")
    for element in [] if lib_application is None else list(lib_application):
        name = element.get(NAME, "")
        if name.startswith("."):
            element.set(NAME, lib_package + name)
        application.append(element)
text = ET.tostring(root, encoding="unicode").replace("${applicationId}", package)
manifest = os.path.join(target, "AndroidManifest.xml")
with open(manifest, "w", encoding="utf-8") as f:
    f.write(text)

command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
           "-S", os.path.join(project, "src", "main", "res")]
for lib in libs:
    if os.path.isdir(os.path.join(lib, "res")):
        command += ["-S", os.path.join(lib, "res")]
for assets in [os.path.join(project, "src", "main", "assets")] + [os.path.join(lib, "assets") for lib in libs]:
    if os.path.isdir(assets):
        command += ["-A", assets]
resources = os.path.join(target, "resources.ap_")
r_dir = os.path.join(target, "generated-sources", "r")
os.makedirs(r_dir, exist_ok=True)
command += ["--extra-packages", ":".join(extra_packages), "-J", r_dir, "-F", resources]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\n" % (manifest, resources))
