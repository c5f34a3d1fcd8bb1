#!/bin/bash
# Called by pom.xml in generate-sources: bash android-res.sh <basedir> <target>.
# Needs Debian's aapt and android-framework-res, and the AARs copied to target/aars/{main,test}/.
set -euo pipefail
BASE=${1:-$PWD}
OUT=${2:-$BASE/target}
AARS=$OUT/aars
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$OUT/generated-sources/r
APK=$OUT/robolectric/resources.ap_

# (a) each AAR's classes.jar (and libs/*.jar) goes onto the class path: main AARs into target/classes,
#     test AARs into target/test-classes.
explode() {
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"
    # exit 11 = nothing matched (an AAR without res/ or libs/)
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    done
  done
  return 0
}
explode "$AARS/main" "$OUT/classes"
explode "$AARS/test" "$OUT/test-classes"

# (b) aapt: the app's res first (it wins), then each library's res as an overlay; an R class for the app,
#     for the app's other R packages and for every library with resources.
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=(com.rendano.mxx com.rendano.systemservice com.norvario.common www.fen360.com.data)
for d in "$AARS"/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")

rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$APK"

# (c) Robolectric reads the manifest and the resources apk through this file on the test class path.
CFG=$OUT/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$CFG")"
cat > "$CFG" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=com.rendano.mcc
PROPS
