#!/bin/sh
# Unpacks the Support Library AARs that Maven copied to target/aar (their classes go to
# target/classes; Robolectric's own androidx.test AARs to target/test-classes), then runs aapt once:
# R.java for the app and each library into target/generated-sources/r, and the resources and
# assets as target/resources.ap_, which Robolectric loads.
set -e
cd "$(dirname "$0")"
mkdir -p target/aar-unpacked target/classes target/test-classes target/generated-sources/r
res=""
packages=""
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar-unpacked/$name
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case "$name" in
        androidx.*) classes=target/test-classes ;;
        *)
            classes=target/classes
            [ -d "$dir/res" ] && res="$res -S $dir/res"
            [ -s "$dir/R.txt" ] && packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
            ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
done
extra=$(echo $packages | tr ' ' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
