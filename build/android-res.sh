#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars, puts their classes where javac and surefire
# see them, and makes R and the resource table with Debian's aapt from the app's and the
# libraries' resources. Robolectric finds the result through test_config.properties.
set -euo pipefail
target=$(cd "$1" && pwd)
app=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
# These libraries' R classes are the first commit's src/main/java/androidx/**/R$*.java.
own_r=" androidx.recyclerview androidx.browser androidx.lifecycle.runtime "

unpack() { # $1: folder of AARs, $2: where their classes go
    for aar in "$target/aars/$1"/*.aar; do
        dir="$target/aar/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        unzip -qq -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' -d "$2"; fi
    done
}
unpack main "$target/classes"
unpack test "$target/aar-test-classes"

res_args=() packages=()
for aar in "$target/aars/main"/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    # aapt (v1) rejects <id name="x"/> in values files.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    package=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case "$own_r" in *" $package "*) ;; *) packages+=("$package") ;; esac
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$app/src/main/AndroidManifest.xml" -S "$app/src/main/res" "${res_args[@]}" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/app-resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_resource_apk=$target/app-resources.apk
android_custom_package=com.vallatra.nameringtonesmaker
EOF
