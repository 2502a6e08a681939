#!/usr/bin/env bash
# What Android's Gradle plugin would do before javac, for Maven (which calls this at generate-sources):
# unpacks the AARs that Maven copied into target/aar and puts their classes on the class path (target/classes),
# links their resources and the app's with aapt2 into target/app.apk, giving the app's resources the
# ids that R.java holds, writes the libraries' R classes, and bundles the JavaScript into target/assets.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/flat $t/r && mkdir -p $t/classes $t/flat $t/r
packages=()
for file in $t/aar/*.aar; do
  aar=${file%.aar}/
  unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  if [ -n "$(ls -A "$aar"res 2>/dev/null)" ]; then
    aapt2 compile --dir "$aar"res -o $t/flat/"$(basename "$aar")".zip
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
  fi
done
awk '/static final class/ { type = $5 }
     /public static int/ { sub(";", "", $6); printf "com.dallarex:%s/%s = 0x%08x\n", type, $4, $6 }' \
    src/main/java/com/dallarex/R.java > $t/stable-ids.txt
npx react-native bundle --platform android --dev false --entry-file index.js \
    --bundle-output $t/assets/index.android.bundle --assets-dest $t/res-js > /dev/null
aapt2 compile --dir src/main/res -o $t/app-res.zip
aapt2 link -o $t/app.apk -I /usr/share/android-framework-res/framework-res.apk \
    -A $t/assets --manifest src/main/AndroidManifest.xml $(printf -- '-R %s ' $t/flat/*.zip) -R $t/app-res.zip \
    --auto-add-overlay --stable-ids $t/stable-ids.txt --java $t/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm $t/r/com/dallarex/R.java
