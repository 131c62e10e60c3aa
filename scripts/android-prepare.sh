#!/bin/bash
# Unpacks the AAR libraries that Maven copied into target/aars (classes into target/classes, res/ kept for aapt),
# then makes R (constant ids) and target/app.ap_ with Debian's aapt, and writes Robolectric's test_config.properties.
set -e
BASE="$1"
T="$2"
FRAMEWORK="$3"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

RES_ARGS=()
PKGS="com.xm.uilibrary:demo.xm.com.libxmfunsdk"
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # an empty jar (22 bytes) holds no classes: the library keeps them in libs/
        if [ -f "$dir/classes.jar" ] && [ "$(stat -c %s "$dir/classes.jar")" -gt 22 ]; then
            unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
        fi
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
        done
        # this aapt (Android 10) reads neither <id name=".."/> in values nor the attribute android:lStar
        if [ -d "$dir/res/values" ]; then
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
            sed -i '/<attr name="android:lStar"\/>/d' "$dir"/res/values/*.xml
        fi
        touch "$dir/.done"
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
done

# AARs of the tests alone (Robolectric's androidx.test): classes onto the test class path
for aar in "$T"/test-aars/*.aar; do
    name=$(basename "$aar")
    [ -f "$T/aars/$name" ] && continue
    unzip -q -o -p "$aar" classes.jar > "$T/test-aar-classes.jar"
    unzip -q -o "$T/test-aar-classes.jar" -d "$T/test-classes" -x 'META-INF/*'
done

ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
    -J "$T/generated-sources/r" \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "${RES_DIR:-$BASE/src/main/res}" "${RES_ARGS[@]}" \
    "${ASSET_ARGS[@]}" \
    -I "$FRAMEWORK" \
    -F "$T/app.ap_" \
    --extra-packages "$PKGS"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.bririvio.intelligent
PROPS
