#!/usr/bin/env python3
"""Makes the R classes and the binary resource package with Debian's aapt (v1).

Library resources come from the AARs that libs/ unpacks (libs/target/unpacked/*/res). aapt v1 can't read three things
in aapt2-era library resources, so copies are rewritten: <id name=".."/> in values becomes <item type="id" .../>,
format= on android: attrs inside declare-styleable is dropped, and ids that library layouts reference as @id/x before
any @+id/x are declared in values. Writes target/generated-sources/r, target/resources.ap_ and Robolectric's
com/android/tools/test_config.properties on the test class path.
"""
import glob, os, re, shutil, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = sys.argv[1] if len(sys.argv) > 1 else os.path.join(root, 'target')
unpacked = os.path.join(root, 'libs', 'target', 'unpacked')
framework = '/usr/share/android-framework-res/framework-res.apk'
if not os.path.isdir(unpacked):
    sys.exit('libs/target/unpacked is missing: run "mvn -f libs/pom.xml install" first')

lib_res = os.path.join(target, 'lib-res')
shutil.rmtree(lib_res, ignore_errors=True)
res_dirs, packages, ids_used, ids_made = [], [], set(), set()
for lib in sorted(os.listdir(unpacked)):
    manifest = os.path.join(unpacked, lib, 'AndroidManifest.xml')
    if os.path.isfile(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))
    src = os.path.join(unpacked, lib, 'res')
    if not os.path.isdir(src) or not os.listdir(src):
        continue
    dst = os.path.join(lib_res, lib)
    shutil.copytree(src, dst)
    res_dirs.append(dst)
    for path in glob.glob(os.path.join(dst, '*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = text
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        ids_made.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', new))
        ids_made.update(re.findall(r'<item type="id" name="([^"]+)"', new))
        ids_used.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', new))
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
forward = sorted(ids_used)
if forward:
    os.makedirs(os.path.join(lib_res, 'zz-ids', 'values'))
    with open(os.path.join(lib_res, 'zz-ids', 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in forward) + '</resources>\n')
    res_dirs.append(os.path.join(lib_res, 'zz-ids'))

r_dir = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
apk = os.path.join(target, 'resources.ap_')
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework,
       '-S', os.path.join(root, 'src', 'main', 'res')]
for d in res_dirs:
    cmd += ['-S', d]
assets = os.path.join(root, 'src', 'main', 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-J', r_dir, '-F', apk, '--extra-packages', ':'.join(p for p in packages if p != 'com.gardania.proleague')]
subprocess.run(cmd, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package=com.gardania.proleague\n')
print(f'R for {len(packages) + 1} packages, {len(res_dirs)} library res folders')
