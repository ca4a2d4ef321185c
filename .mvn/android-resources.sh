#!/usr/bin/env bash
# Run by Maven at generate-sources. Maven has no use for AARs: this unpacks those that
# maven-dependency-plugin copied to target/aar, puts their classes in target/classes, and has
# Debian's aapt build R (the app's and each AAR's package) and the resource APK that Robolectric
# loads; the test AARs (Robolectric's androidx.test) give classes to target/test-classes. The
# com.android.support AARs (which Glide 3 names) give their classes only: their
# resources clash with androidx.core's.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/aar-unpacked" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    [ -d "$d" ] || unzip -qo "$aar" -d "$d"
    case $(basename "$aar") in
        androidx.test.*) unzip -qn "$d/classes.jar" -d "$t/test-classes" -x 'META-INF/*'; continue ;;
        com.android.support.*) unzip -qn "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'; continue ;;
    esac
    [ ! -f "$d/classes.jar" ] || unzip -qn "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.brivotra.clubapp
PROPS
