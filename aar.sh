#!/usr/bin/env bash
# aar.sh - run by Maven (exec-maven-plugin, generate-sources) after dependency:build-classpath has
# written the path of every AAR of the dependency graph to target/aars.txt.
#  1. unpack each AAR; its classes.jar (+ libs/*.jar) are extracted into target/classes, which is
#     on the classpath of kotlinc, javac and surefire (no system-scope paths needed);
#  2. aapt (Debian's aapt 10) -> R.java for the app + every library package, target/resources.ap_.
#     aapt links against android-all's API-35 resources.arsc rewritten to the older arsc layout that
#     aapt 10 reads (Debian's framework-res.apk is API 29: no android:lStar, needed by core >= 1.7);
#     AAPT2-only syntax in the AARs' res is rewritten for aapt 10 first;
#  3. view bindings from the app's layouts (bindings.py, compiled with the app) and BuildConfig; javac it and R.java into target/classes; 4. write Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD; T=$B/target
PKG=${APP_PACKAGE:?}; ANDROID_ALL_JAR=${ANDROID_ALL_JAR:?}
MANIFEST=$B/src/main/AndroidManifest.xml; RES=$B/src/main/res; ASSETS=$B/src/main/assets
FW=$T/android-35-res.apk
rm -rf "$T/aar" "$T/gen"; mkdir -p "$T/aar" "$T/gen" "$T/classes"
[ -d "$ASSETS" ] || ASSETS=$T/empty-assets; mkdir -p "$ASSETS"

[ -s "$FW" ] || python3 - "$ANDROID_ALL_JAR" "$FW" <<'PY'
# sparse/offset16 type chunks + compact entries (Android 14+) -> dense 32-bit offsets, full entries
import struct, sys, zipfile
src, dst = sys.argv[1], sys.argv[2]
d = zipfile.ZipFile(src).read('resources.arsc'); NO = 0xFFFFFFFF
def conv_type(c, spec_count):
    hs = struct.unpack_from('<H', c, 2)[0]
    tid, flags, r0, r1, ec, es = struct.unpack_from('<BBBBII', c, 8)
    offs = {}
    for i in range(ec):
        if flags & 1:
            idx, o = struct.unpack_from('<HH', c, hs + 4 * i); offs[idx] = o * 4
        elif flags & 2:
            o = struct.unpack_from('<H', c, hs + 2 * i)[0]
            if o != 0xFFFF: offs[i] = o * 4
        else:
            o = struct.unpack_from('<I', c, hs + 4 * i)[0]
            if o != NO: offs[i] = o
    n = spec_count if flags & 1 else ec
    body = bytearray(); table = [NO] * n
    for i in sorted(offs):
        e = es + offs[i]; esz, ef = struct.unpack_from('<HH', c, e); table[i] = len(body)
        if ef & 8:    # compact entry: key16 flags16(type<<8|flags) data32
            body += struct.pack('<HHI', 8, ef & 7, esz) + struct.pack('<HBBI', 8, 0, ef >> 8, struct.unpack_from('<I', c, e + 4)[0])
        elif ef & 1:  # map entry + count ResTable_map
            body += c[e:e + esz + struct.unpack_from('<I', c, e + 12)[0] * 12]
        else:
            body += c[e:e + esz + 8]
    hdr = bytearray(c[:hs]); struct.pack_into('<BBBBII', hdr, 8, tid, 0, r0, r1, n, hs + 4 * n)
    out = hdr + b''.join(struct.pack('<I', t) for t in table) + body
    struct.pack_into('<I', out, 4, len(out)); return bytes(out)
def conv_pkg(p):
    hs = struct.unpack_from('<H', p, 2)[0]; out = bytearray(p[:hs]); off = hs; spec = {}
    while off < len(p):
        t, _, sz = struct.unpack_from('<HHI', p, off); c = p[off:off + sz]; off += sz
        if t == 0x0202: spec[c[8]] = struct.unpack_from('<I', c, 12)[0]; out += c
        elif t == 0x0201: out += conv_type(c, spec.get(c[8], 0))
        elif t != 0x0206: out += c          # drop staged-alias chunks
    struct.pack_into('<I', out, 4, len(out)); return bytes(out)
hs = struct.unpack_from('<H', d, 2)[0]; out = bytearray(d[:hs]); off = hs
while off < len(d):
    t, _, sz = struct.unpack_from('<HHI', d, off)
    out += conv_pkg(d[off:off + sz]) if t == 0x0200 else d[off:off + sz]; off += sz
struct.pack_into('<I', out, 4, len(out))
with zipfile.ZipFile(dst, 'w', zipfile.ZIP_STORED) as z:
    z.writestr('resources.arsc', bytes(out))
    z.writestr('AndroidManifest.xml', zipfile.ZipFile(src).read('AndroidManifest.xml'))
PY

res=(); pkgs=()
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  v=$(dirname "$a"); d=$T/aar/$(basename "$(dirname "$(dirname "$v")")")_$(basename "$a" .aar)
  mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# AAPT2-era resource syntax that aapt 10 rejects: <id name=x/>, <macro> (+ @macro/ uses),
# format= on android: attrs inside declare-styleable, forward @id/ references in layouts, <dimen>30%</dimen>
python3 - "$T/aar" <<'PY'
import os, re, sys
files = [os.path.join(r, f) for r, _, fs in os.walk(sys.argv[1]) if '/res/' in r + '/' for f in fs if f.endswith('.xml')]
macros = {}
for f in files:
    for n, v in re.findall(r'<macro name="([^"]+)"\s*>(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
        macros[n] = v.strip()
def sub(t):
    for _ in range(5):
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    return t
for f in files:
    t0 = t = open(f, encoding='utf-8').read()
    t = re.sub(r'<macro name="[^"]+"\s*>.*?</macro>', '', t, flags=re.S)
    t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    if '@macro/' in t: t = sub(t)
    if '/values' not in f: t = t.replace('"@id/', '"@+id/')   # aapt 10: no forward @id refs
    if t != t0: open(f, 'w', encoding='utf-8').write(t)
PY
rm -rf "$T/classes/META-INF/versions" "$T/classes/module-info.class"
extra=$( (printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$PKG" || true) | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$RES" "${res[@]}" -A "$ASSETS" \
  -I "$FW" -J "$T/gen" -F "$T/resources.ap_" ${extra:+--extra-packages "$extra"}
python3 "$B/bindings.py" "$RES" "$T/gen" "$PKG"
mkdir -p "$T/gen/buildinfo"   # BuildConfig.BUILD_TIME: the app's version, the time of this build
printf 'package buildinfo;\n\npublic final class BuildConfig {\n  public static final String BUILD_TIME = "%s";\n}\n' "$(date -u +%y%m%d%H)" > "$T/gen/buildinfo/BuildConfig.java"
# The bindings may name the app's own views: they are compiled with the app (pom.xml), R here.
javac -nowarn -encoding UTF-8 -cp "$T/classes:$ANDROID_ALL_JAR" -d "$T/classes" $(find "$T/gen" -name '*.java' -not -path '*/databinding/*')
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$MANIFEST
android_merged_resources=$RES
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
