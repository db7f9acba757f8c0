#!/bin/bash
# Links the app's and the AARs' resources with Debian's aapt 1 (run by Maven in generate-sources):
# unpacks each AAR and its classes, mends what aapt 1 can't read, and generates the libraries' R.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-res $T/classes $T/generated-sources/r
res=()
packages=()
for aar in $T/aar/*.aar; do
    d=$T/aar-res/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
    if [ -d "$d/res" ]; then
        rm -rf "$d"/res/*-v3[0-9]*
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -e '/android:lStar/d' \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
        res+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != androidx.cardview ] && packages+=("$p")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -F $T/resources.ap_ -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The first commit's R classes are the app's and cardview's R.
rm -f $T/generated-sources/r/app/web/dubster/prayershare/R.java $T/generated-sources/r/androidx/cardview/R.java
# androidx.core reads ColorStateListItem_android_lStar, which aapt 1 can't make.
find $T/generated-sources/r -name R.java -exec sed -i \
    's/^\(\s*public static int \)ColorStateListItem_lStar\(\s*=\s*[0-9]*;\)/&\n\1ColorStateListItem_android_lStar\2/' {} +
