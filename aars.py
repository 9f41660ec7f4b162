#!/usr/bin/env python3
"""One app module's resources (mobile/ or wear/): its own AndroidManifest.xml and res/ (values/public.xml
pins the ids its code uses as numbers) over the shared ../src/main/res.
Unpack the AARs that maven-dependency-plugin copied to target/aar, make their res/
digestible for Debian's aapt v1 (API 29 framework-res), run aapt once for the app and
all libraries (R.java for every library package, resource apk), write Robolectric's
test_config.properties. Usage: aars.py <basedir> <compile class path (must hold android-all)>
Env: AAPT_MAX_API=N drops res folders -vM with M > N; AAPT_EXTRA_PACKAGES=1 makes aapt write full library
R classes (--extra-packages) instead of R.txt-sized ones; AAPT_NON_CONSTANT_ID=1 adds --non-constant-id."""
import os, re, sys, glob, shutil, zipfile, subprocess
import xml.etree.ElementTree as ET

B = os.path.abspath(sys.argv[1]); T = os.path.join(B, 'target')
MANIFEST = os.path.join(B, 'AndroidManifest.xml')
FW = '/usr/share/android-framework-res/framework-res.apk'
MAX_API = int(os.environ.get('AAPT_MAX_API', '99'))  # drop res folders qualified above this API level
AAPT_NS = 'http://schemas.android.com/aapt'; ANDROID_NS = 'http://schemas.android.com/apk/res/android'

def sh(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:   # drop the noise that the 2nd "android" package causes
        err = [l for l in (r.stdout + r.stderr).splitlines() if l.strip() and 'ResourceType W' not in l
               and 'Package not found for resource #0101' not in l]
        sys.exit('FAILED: %s\n%s' % (' '.join(cmd[:3]), '\n'.join(err)))
    return r.stdout

# android:* resources that the API 29 framework defines
known = set(re.findall(r'spec resource 0x\w+ android:(\w+/[\w.]+):', sh(['aapt', 'dump', 'resources', FW])))

# Newer android:* resources (API 30..35, e.g. attr/lStar) that libraries use: declare them, with their real
# ids taken from android-all's android.R, in a small extra "android" package given to aapt as a 2nd -I.
ALL = [e for e in sys.argv[2].split(os.pathsep) if 'android-all' in os.path.basename(e)][0]
EXT_TYPES = {'attr': '<attr name="%s"/>', 'color': '<color name="%s">#00000000</color>',
             'dimen': '<dimen name="%s">0dp</dimen>', 'string': '<string name="%s"></string>',
             'integer': '<integer name="%s">0</integer>', 'bool': '<bool name="%s">false</bool>',
             'id': '<item type="id" name="%s"/>', 'drawable': '<drawable name="%s">#00000000</drawable>'}
javap = sh(['javap', '-constants', '-cp', ALL] + ['android.R$' + t for t in EXT_TYPES])
ext = []
for t, body in re.findall(r'class android\.R\$(\w+) \{(.*?)\n\}', javap, re.S):
    for n, v in re.findall(r'public static final int (\w+) = (-?\d+);', body):
        if t + '/' + n not in known:
            ext.append(EXT_TYPES[t] % n + '<public type="%s" name="%s" id="0x%08x"/>' % (t, n, int(v)))
            known.add(t + '/' + n)
E = os.path.join(T, 'android-ext'); shutil.rmtree(E, ignore_errors=True); os.makedirs(os.path.join(E, 'res', 'values'))
open(os.path.join(E, 'AndroidManifest.xml'), 'w').write('<manifest package="android"/>')
open(os.path.join(E, 'res', 'values', 'ext.xml'), 'w').write('<resources>\n%s\n</resources>' % '\n'.join(ext))
EXT_APK = os.path.join(E, 'android-ext.apk')
sh(['aapt', 'package', '-f', '-x', '-M', os.path.join(E, 'AndroidManifest.xml'), '-S', os.path.join(E, 'res'), '-F', EXT_APK])
def fw_attr(n): return 'attr/' + n in known

X = os.path.join(T, 'aar-x'); shutil.rmtree(X, ignore_errors=True)
aars = sorted(glob.glob(os.path.join(T, 'aar', '*.aar')))
for a in aars:
    zipfile.ZipFile(a).extractall(os.path.join(X, os.path.basename(a)[:-4]))
XT = os.path.join(T, 'aar-test-x'); shutil.rmtree(XT, ignore_errors=True); os.makedirs(XT)
for a in sorted(glob.glob(os.path.join(T, 'aar-test', '*.aar'))):      # test-only AARs: classes only
    if not os.path.exists(os.path.join(T, 'aar', os.path.basename(a))):
        zipfile.ZipFile(a).extractall(os.path.join(XT, os.path.basename(a)[:-4]))

# 1) collect <macro> definitions (aapt2-only) from all libraries
macros = {}
for f in glob.glob(os.path.join(X, '*', 'res', 'values*', '*.xml')):
    for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
        macros[n] = v.strip()
def unmacro(s):
    for _ in range(5):
        s2 = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
        if s2 == s: break
        s = s2
    return s

# enum values newer than API 29 of attrs that API 29 has (aapt v1 accepts neither the name nor a number): drop
NEW_ENUM_VALUES = [('windowLayoutInDisplayCutoutMode', 'always')]

def fix_values(s):
    for a, v in NEW_ENUM_VALUES:
        s = s.replace('<item name="android:%s">%s</item>' % (a, v), '')
    s = re.sub(r'<macro name="[^"]+">.*?</macro>', '', s, flags=re.S)
    s = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)           # aapt2 shorthand
    s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)     # format on android: attr
    s = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if fw_attr(m.group(1)) else '', s)
    s = re.sub(r'<item name="android:(\w+)">.*?</item>', lambda m: m.group(0) if fw_attr(m.group(1)) else '', s, flags=re.S)
    return unmacro(s)

for ns, p in [('android', ANDROID_NS), ('aapt', AAPT_NS), ('app', 'http://schemas.android.com/apk/res-auto'),
              ('tools', 'http://schemas.android.com/tools')]:
    ET.register_namespace(ns, p)

def fix_xml_file(path):
    """drop unknown android: attributes, extract inline <aapt:attr> into sibling files"""
    s = open(path, encoding='utf-8').read()
    s2 = unmacro(s).replace('"@id/', '"@+id/')    # aapt v1: no forward @id references
    if AAPT_NS not in s2 and not re.search(r'android:\w+=', s2):
        if s2 != s: open(path, 'w', encoding='utf-8').write(s2)
        return
    tree = ET.ElementTree(ET.fromstring(s2.encode('utf-8')))
    changed = s2 != s; n = 0
    folder, base = os.path.split(path); base = base[:-4]
    for el in tree.iter():
        for k in list(el.attrib):
            if k.startswith('{%s}' % ANDROID_NS) and not fw_attr(k.split('}')[1]):
                del el.attrib[k]; changed = True
        for child in list(el):
            if child.tag == '{%s}attr' % AAPT_NS:
                name = '%s__aapt%d' % (base, n); n += 1
                attr = child.get('name').split(':')
                inner = list(child)[0]
                ET.ElementTree(inner).write(os.path.join(folder, name + '.xml'), encoding='utf-8', xml_declaration=True)
                el.remove(child)
                el.set('{%s}%s' % (ANDROID_NS, attr[1]) if attr[0] == 'android' else attr[1],
                       '@%s/%s' % (os.path.basename(folder).split('-')[0], name))
                changed = True
    if changed:
        tree.write(path, encoding='utf-8', xml_declaration=True)
        for f in glob.glob(os.path.join(folder, base + '__aapt*.xml')):
            fix_xml_file(f)   # nested inline resources

def fix_res(res, max_api):
    for q in os.listdir(res):
        v = re.search(r'-v(\d+)$', q)
        if v and int(v.group(1)) > max_api:
            shutil.rmtree(os.path.join(res, q)); continue
        for f in glob.glob(os.path.join(res, q, '*.xml')):
            if q.startswith('values'):
                s = open(f, encoding='utf-8').read()
                open(f, 'w', encoding='utf-8').write(fix_values(s))
            else:
                fix_xml_file(f)

# the app's own res/ gets the same treatment (forward @id references, <macro>, inline <aapt:attr>, ...)
APP_RES = os.path.join(T, 'res-app'); shutil.rmtree(APP_RES, ignore_errors=True)
shutil.copytree(os.path.join(B, 'res'), APP_RES); fix_res(APP_RES, 99)
SHARED_RES = os.path.join(T, 'res-shared'); shutil.rmtree(SHARED_RES, ignore_errors=True)
shutil.copytree(os.path.join(B, '..', 'src/main/res'), SHARED_RES); fix_res(SHARED_RES, 99)

res_dirs, packages, rtxts = [], [], []
for d in sorted(glob.glob(os.path.join(X, '*'))):
    res = os.path.join(d, 'res')
    if os.path.isdir(res):
        fix_res(res, MAX_API)
        res_dirs.append(res)
    rtxt = os.path.join(d, 'R.txt')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        packages.append(re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1))
        rtxts.append((packages[-1], rtxt))

gen = os.path.join(T, 'generated-sources', 'r'); shutil.rmtree(gen, ignore_errors=True); os.makedirs(gen)
apk = os.path.join(T, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', MANIFEST, '-S', APP_RES, '-S', SHARED_RES]
for r in res_dirs: cmd += ['-S', r]
cmd += ['-I', FW, '-I', EXT_APK, '-J', gen, '-F', apk, '--output-text-symbols', T]
EXTRA = os.environ.get('AAPT_EXTRA_PACKAGES')   # 1: let aapt write the full R for every library package
if EXTRA and packages: cmd += ['--extra-packages', ':'.join(sorted(set(packages)))]
if os.environ.get('AAPT_NON_CONSTANT_ID'): cmd.append('--non-constant-id')
sh(cmd)

# Library R classes: only the fields each library's own R.txt names, with the ids of the final table
# (AGP does the same); far less for javac than --extra-packages' full copy of R per package.
if not EXTRA:
    final = {}
    for l in open(os.path.join(T, 'R.txt')):
        k, t, n, v = l.rstrip('\n').split(' ', 3)
        final[(t, n)] = v
    missing = 0
    for pkg, rtxt in rtxts:
        by_type = {}
        for l in open(rtxt):
            k, t, n, v = l.rstrip('\n').split(' ', 3)
            if (t, n) not in final: missing += 1; continue
            by_type.setdefault(t, {})[n] = (k, final[(t, n)])
        out = ['package %s;' % pkg, 'public final class R {']
        for t in sorted(by_type):
            out.append('  public static final class %s {' % t)
            for n, (k, v) in sorted(by_type[t].items()):
                out.append('    public static final int[] %s = %s;' % (n, v) if k == 'int[]' else
                           '    public static final int %s = %s;' % (n, v))
            out.append('  }')
        out.append('}')
        f = os.path.join(gen, *pkg.split('.'), 'R.java'); os.makedirs(os.path.dirname(f), exist_ok=True)
        open(f, 'w').write('\n'.join(out) + '\n')
    if missing: print('aars.py: %d R.txt entries of libraries are not in the final table' % missing)

cfg = os.path.join(T, 'generated-test-resources', 'com', 'android', 'tools'); os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
        MANIFEST, apk, re.search(r'package="([^"]+)"', open(MANIFEST).read()).group(1)))
print('aars.py: %d AARs, %d res dirs, %d R packages, %s' % (len(aars), len(res_dirs), len(packages), apk))
