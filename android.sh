#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs' classes, compiles the app's resources with the
# libraries' ones into target/resources.ap_ and R, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar/x"
res=() packages=()
for aar in "$t"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dest=$t/test-classes
    if [ -e "$t/aar/main/$name.aar" ]; then
        dest=$t/classes
        if unzip -l "$aar" 'res/*' > /dev/null 2>&1; then
            rm -rf "$t/aar/x/$name"
            unzip -q "$aar" 'res/*' AndroidManifest.xml -d "$t/aar/x/$name"
            res+=(-S "$t/aar/x/$name/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/x/$name/AndroidManifest.xml")")
        fi
    fi
    unzip -p "$aar" classes.jar > "$t/aar/classes.jar"
    unzip -o -q "$t/aar/classes.jar" -d "$dest"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenlenia
EOF
