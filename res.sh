#!/bin/bash
# Unpacks the AARs, links the resources with aapt (R, target/res.ap_) and writes the c.b.a.Res*
# classes: a field per name the code reads, holding its R id.
set -e
cd "$(dirname "$0")"
mkdir -p target/r/c/b/a target/classes target/aars
res=() pkgs=()
for aar in target/aar/*.aar; do
  d=target/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
IFS=:
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "${pkgs[*]}" --custom-package c.b.a -I /usr/share/android-framework-res/framework-res.apk \
  -J target/r -F target/res.ap_
for c in Ids:id Layouts:layout Colors:color Menus:menu Strings:string Styles:style Drawables:drawable Animations:anim; do
  name=Res${c%:*}
  { echo "package c.b.a; public final class $name {"
    grep -rhoP "$name\.\K\w+" src/main/java | sort -u | sed "s/.*/public static final int & = R.${c#*:}.&;/"
    echo "}"; } > target/r/c/b/a/$name.java
done
