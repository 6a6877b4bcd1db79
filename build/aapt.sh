#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven resolved (their classes into the
# class output, their resources for aapt), then Debian's aapt compiles the app's, the stand-ins' and
# the AARs' resources into target/res/resources.ap_ and writes every R class needed.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/res"
compile=$(tr ':' '\n' < "$T/aar-compile.txt")
tests=$(tr ':' '\n' < "$T/aar-test.txt")
res=()
pkgs="com.chu.mylibrary:com.huxq17.floatball.libarary"

unpack() { # aar, classes dir
    local d="$T/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    echo "$d"
}

for a in $compile; do
    d=$(unpack "$a" "$T/classes")
    if [ -d "$d/res" ]; then
        # aapt v1 rejects these forms that newer build tools accept.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
for a in $tests; do
    grep -qxF "$a" <<< "$compile" || unpack "$a" "$T/test-classes" > /dev/null
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res -S stubs/res "${res[@]}" \
    --extra-packages "$pkgs" -J "$T/generated-sources/aapt" -F "$T/res/resources.ap_"
