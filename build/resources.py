#!/usr/bin/env python3
"""Puts the AARs' classes on the class path and makes R and the resource APK with Debian's aapt.

Run by Maven at generate-sources (pom.xml). Main AARs go to target/classes, test AARs to
target/test-classes; their res/ is copied with the few changes aapt v1 needs, then aapt links it
with the app's own res/ against Debian's framework-res.apk. Robolectric reads the result through
com/android/tools/test_config.properties.
"""
import glob, os, re, subprocess, zipfile

TARGET = os.path.abspath('target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar, name, classes):
    out = os.path.join(TARGET, 'aar', name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
    module_info = os.path.join(classes, 'module-info.class')
    if os.path.exists(module_info):
        os.remove(module_info)
    return out


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
    return re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)


def main():
    res_dirs, packages, ids = [], [], set()
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', 'test', '*.aar'))):
        unpack(aar, os.path.basename(aar)[:-4], os.path.join(TARGET, 'test-classes'))
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', 'main', '*.aar'))):
        out = unpack(aar, os.path.basename(aar)[:-4], os.path.join(TARGET, 'classes'))
        r_txt = os.path.join(out, 'R.txt')
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            with open(os.path.join(out, 'AndroidManifest.xml')) as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        res = os.path.join(out, 'res')
        if os.path.isdir(res):
            res_dirs.append(res)
            for path in glob.glob(os.path.join(res, '*', '*.xml')):
                with open(path, encoding='utf-8') as f:
                    text = f.read()
                fixed = fix_values(text) if '/values' in path else text
                if fixed != text:
                    with open(path, 'w', encoding='utf-8') as f:
                        f.write(fixed)
                ids.update(re.findall(r'@\+id/(\w+)', fixed))
    for path in glob.glob('src/main/res/*/*.xml'):
        with open(path, encoding='utf-8') as f:
            ids.update(re.findall(r'@\+id/(\w+)', f.read()))
    ids_dir = os.path.join(TARGET, 'ids', 'res')
    os.makedirs(os.path.join(ids_dir, 'values'), exist_ok=True)
    with open(os.path.join(ids_dir, 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    os.makedirs(r_dir, exist_ok=True)
    os.makedirs(os.path.join(TARGET, 'aapt'), exist_ok=True)
    apk = os.path.join(TARGET, 'aapt', 'resources.ap_')
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
               '-S', 'src/main/res', '-S', ids_dir]
    for res in res_dirs:
        command += ['-S', res]
    command += ['-A', 'src/main/assets', '-I', FRAMEWORK, '-J', r_dir, '-F', apk,
                '--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(command, check=True)
    config = os.path.join(TARGET, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zalvaro.gujarati.calender\n'
                % (os.path.abspath('src/main/AndroidManifest.xml'), apk))


main()
