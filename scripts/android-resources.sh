#!/usr/bin/env bash
# Unpacks the AARs (AndroidX and libraries), compiles resources with aapt (v1, Debian package "aapt"),
# and writes Robolectric's test_config.properties.
# Called by maven-antrun-plugin in generate-sources (see pom.xml); can also be run by hand:
#   scripts/android-resources.sh <basedir> <build-dir> <app-package> <java-home>
# Inputs written earlier by maven-dependency-plugin:build-classpath:
#   <build-dir>/aar-main.txt  ':'-separated AAR paths (compile+runtime scope, in Maven's resolution order)
#   <build-dir>/aar-test.txt  ':'-separated AAR paths (test-only, e.g. androidx.test:monitor)
set -euo pipefail

BASEDIR=$1
BUILD=$2
APP_PACKAGE=$3
JAVA_HOME_ARG=${4:-${JAVA_HOME:-}}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
CLASSES=$BUILD/classes
TEST_CLASSES=$BUILD/test-classes
AAR_DIR=$BUILD/aar
R_DIR=$BUILD/generated-sources/r
RES_APK=$BUILD/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

# extract ZIP [DEST] [unzip-exclude-pattern...]
extract() {
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    if [ $# -gt 0 ]; then unzip -q -o "$zip" -d "$dest" -x "$@"; else unzip -q -o "$zip" -d "$dest"; fi
  else  # no unzip binary: fall back to the JDK's jar tool (slower)
    (cd "$dest" && "$JAVA_HOME_ARG/bin/jar" xf "$zip")
  fi
}

# build-classpath output has no trailing newline: add one so `read` sees the last entry
read_list() { if [ -s "$1" ]; then { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; fi; }

rm -rf "$AAR_DIR" "$R_DIR"
mkdir -p "$AAR_DIR" "$R_DIR" "$CLASSES" "$TEST_CLASSES"

res_args=()
packages=()
while IFS= read -r aar; do
  name=$(basename "$aar" .aar)
  out=$AAR_DIR/$name
  extract "$aar" "$out"
  # library classes go straight into target/classes: javac, surefire and exec all see them
  for jar in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$jar" ] && extract "$jar" "$CLASSES" 'META-INF/*'
  done
  if [ -d "$out/res" ]; then
    # aapt v1 does not know the aapt2-era <id name="x"/> tag: rewrite to <item type="id" name="x"/>
    find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$out/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
done < <(read_list "$BUILD/aar-main.txt")

while IFS= read -r aar; do
  out=$AAR_DIR/test/$(basename "$aar" .aar)
  extract "$aar" "$out"
  for jar in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$jar" ] && extract "$jar" "$TEST_CLASSES" 'META-INF/*'
  done
done < <(read_list "$BUILD/aar-test.txt")

extra=$(IFS=:; echo "${packages[*]}")
assets_args=()
[ -d "$APP_ASSETS" ] && assets_args=(-A "$APP_ASSETS")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" \
  "${assets_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$R_DIR" \
  -F "$RES_APK"
set +x

# Robolectric (binary resources mode) picks this file up from the test class path.
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$RES_APK
android_custom_package=$APP_PACKAGE
EOF
echo "android-resources: $(( ${#res_args[@]} / 2 )) AAR res dirs, R for $APP_PACKAGE${extra:+:$extra}"
