#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  1. explode AARs copied by maven-dependency-plugin; put classes.jar + libs/*.jar contents into
#     target/classes (main AARs) or target/test-classes (test-scope AARs) -> on every class path
#  2. aapt v1: R.java for app + every AAR package, and the resource apk Robolectric loads
#  3. com/android/tools/test_config.properties for Robolectric
#  4. un-shade kotlin-android-extensions for kotlin-maven-plugin
set -euo pipefail
BASE=$1 T=$2 PKG=$3 KAE_JAR=$4
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXP=$T/aar-exploded
rm -rf "$EXP" "$T/generated-sources/r"
mkdir -p "$EXP" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# AARs built on the old support library (and run here): convert them to AndroidX with Jetifier (once per target dir)
JET=$T/jetified; mkdir -p "$JET"
for aar in "$T"/aar/main/{rxlifecycle-components,ucrop,matisse}-*.aar; do
  [ -e "$aar" ] || continue
  [ -s "$JET/$(basename "$aar")" ] || {
    [ -s "$T/jetifier.cp" ] || mvn -q -f "$BASE/src/build/jetifier-pom.xml" dependency:build-classpath -Dmdep.outputFile="$T/jetifier.cp"
    java -cp "$(cat "$T/jetifier.cp")" "$BASE/src/build/Jet.java" "$aar" "$JET/$(basename "$aar")" >/dev/null; }
  cp "$JET/$(basename "$aar")" "$aar"
done

RES_ARGS=(-S "$BASE/src/main/res")
EXTRA=()
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$EXP/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && { unzip -q -o "$j" -d "$dest" || [ $? = 1 ]; }   # 1: warnings only (an empty classes.jar)
    done
    if [ "$scope" = main ]; then
      [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      # only packages that own resources need an R class
      [ -s "$d/R.txt" ] && EXTRA+=("$p")
    fi
  done
done
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)

ASSETS=$BASE/src/main/assets; [ -d "$ASSETS" ] || { ASSETS=$T/empty-assets; mkdir -p "$ASSETS"; }
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$ASSETS" \
  -I "$FRAMEWORK" --extra-packages "$EXTRA_PKGS" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=$PKG
PROPS

java "$BASE/src/build/Unshade.java" "$KAE_JAR" "$T/kae/kotlin-android-extensions-unshaded.jar"
