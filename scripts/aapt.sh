#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes into the output directories, their res/ and
# manifest beside them), then compiles the app's resources with theirs (Debian's aapt, framework
# of Debian's android-framework-res): writes the R classes of the app and of every library
# package, the resources apk, and Robolectric's test_config.properties that points at both.
#   scripts/aapt.sh <build directory>
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
framework=/usr/share/android-framework-res/framework-res.apk

# classes.jar of each AAR: target/aar/*.aar into target/classes, target/aar-test/*.aar into target/test-classes
unpack() {
    local dir=$1 classes=$2 aar name
    mkdir -p "$classes"
    for aar in "$dir"/*.aar; do
        name=$(basename "$aar" .aar)
        [ -d "$dir/$name" ] && continue
        mkdir -p "$dir/$name"
        (cd "$dir/$name" && jar xf "$aar" && { [ ! -f classes.jar ] || (cd "$classes" && jar xf "$dir/$name/classes.jar"); })
        rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
    done
}
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes"

res=(-S "$root/src/main/res")
packages=app.core:androidx.media:com.foxit.uiextensions
for dir in "$out"/aar/*/; do
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$package" ] && packages="$packages:$package"
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    --extra-packages "$packages" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/res.apk"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/res.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.creatis_prod.bad
PROPS
