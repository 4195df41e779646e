#!/usr/bin/env bash
# Runs before the app module compiles (TARGET is its build directory):
# 1. copies src/main/java to TARGET/sources/main, less the files in not-yet-compiling.txt;
# 2. makes R (for the app and every R package that the code imports) and the resource APK with
#    Debian's aapt, from src/main/res and the res/ of each AAR that build/libs took apart;
# 3. writes com/android/tools/test_config.properties, which tells Robolectric where these are.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
target=$1
aars=$root/build/libs/target/aar

# 1. sources
rm -rf "$target/sources/main"
mkdir -p "$target/sources/main"
(cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$target/all-sources.txt"
grep -v -e '^#' -e '^\s*$' "$here/not-yet-compiling.txt" | sed 's#^src/main/java/##' | sort > "$target/left-out.txt" || true
comm -23 "$target/all-sources.txt" "$target/left-out.txt" | while read -r f; do
    mkdir -p "$target/sources/main/$(dirname "$f")"
    cp "$root/src/main/java/$f" "$target/sources/main/$f"
done

# 2. resources
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$root/src/main/res")
packages=(com.wk.wallpaper com.wk.theme com.wk.wallpapersdk com.beckonandroid.server.ctseligib.a
          com.xiang.yun.major.adunit.csjcore com.qq.e com.chad.library)
for dir in "$aars"/*; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"

# 3. Robolectric's test config
mkdir -p "$target/generated-test-resources/com/android/tools"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.wp.host
PROPS
