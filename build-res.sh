#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (or by hand: ./build-res.sh .), after
# maven-dependency-plugin copy-dependencies has put every AAR in target/aar-files/.
#  1. unzips each AAR to target/aars/<groupId>.<artifactId>-<version>/ and patches its res/ for aapt1
#  2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (the only class-path entry
#     that exists before compile and that Maven puts on both the compile and the test class path)
#  3. runs Debian's aapt over src/main/res + all AAR res/: R.java for the app package and every AAR
#     package (--extra-packages) into target/generated-sources/r, binary resources into target/resources.ap_
# Extra aapt flags can be passed in AAPT_EXTRA_ARGS (e.g. --non-constant-id).
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
AARS="$T/aars"
GEN="$T/generated-sources/r"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Android 10, API 29
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN"; mkdir -p "$GEN" "$T/classes" "$AARS"

for f in "$T"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  [ -d "$d" ] && continue
  unzip -qo "$f" -d "$d"
  [ -d "$d/res" ] || continue
  # The framework we link against is API 29: drop res folders for API 30+ (values-v31 etc. use
  # @android:color/system_* and android:lStar, which API 29 lacks). At runtime the -v30+ variants are simply absent.
  find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  # AARs are compiled by aapt2; Debian's aapt is aapt1, which rejects these (all rewritten to the same meaning):
  #  <dimen name="x">30%</dimen>             -> <item type="dimen" name="x" format="fraction">30%</item>
  #  <id name="x"/>                          -> <item type="id" name="x"/>
  #  <attr format="float" name="android:x"/> -> <attr name="android:x"/>   (format on a framework attr)
  #  "@id/x" used before its "@+id/x"        -> "@+id/x"
  #  <attr name="android:lStar"/> (API 31, androidx.core >= 1.7 ColorStateListItem)
  #                                          -> local attr android_lStar: keeps the R.styleable field name
  #                                             ColorStateListItem_android_lStar that core's code reads
  { grep -rlZ --include='*.xml' -e '%</dimen>' -e '<id name=' -e 'format="[^"]*" name="android:' -e '"@id/' \
      -e 'name="android:lStar"' "$d/res" || true; } | xargs -0 -r sed -i \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%p\{0,1\}\)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g' \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
    -e 's#"@id/#"@+id/#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g'
  #  <macro name="m">?attr/x</macro> (material >= 1.9): inline every @macro/m, then drop the <macro> lines
  if grep -qs '<macro name=' "$d/res/values/values.xml"; then
    sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\([<"]\\)|\2\\1|g#p' "$d/res/values/values.xml" > "$d/macros.sed"
    { grep -rlZ '@macro/' "$d/res" || true; } | xargs -0 -r sed -i -f "$d/macros.sed"
    sed -i '/<macro name=/d' "$d/res/values/values.xml"
  fi
done

res_args=(-S "$BASE/src/main/res")   # aapt: the first -S wins, so the app's own res override the AARs'
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # AARs ship no R class: generate one for every AAR package that has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay ${AAPT_EXTRA_ARGS:-} \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$T/resources.ap_"
echo "aapt: R.java for $(find "$GEN" -name R.java | wc -l) packages from $(( ${#res_args[@]} / 2 )) res dirs -> $T/resources.ap_"
