#!/bin/bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path and has
# Debian's aapt make R (and R2) for every package and the resources apk that Robolectric reads.
set -e
T=target; A=$T/aar
pkgs=""; sargs=""
for a in $A/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    find "$d/res" -name "*.xml" -path "*values*" -exec sed -i -E "s#<id name=\"([^\"]*)\" */>#<item type=\"id\" name=\"\1\"/>#g" {} +
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"; sargs="$sargs -S $d/res"
  fi
done
app=com.draveno.common:com.draveno.main:com.draveno.detail:com.draveno.homework:com.draveno.im:com.draveno.inside:com.draveno.shop:com.zfg.privacyview
G=$T/generated-sources/r
rm -rf $G; mkdir -p $G
aapt package -f -m --auto-add-overlay -J $G -M src/main/AndroidManifest.xml -S src/main/res $sargs \
  --extra-packages $app$pkgs -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
for m in main detail homework; do
  sed 's/public final class R {/public final class R2 {/' $G/com/draveno/$m/R.java > $G/com/draveno/$m/R2.java
done
