#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (Debian's aapt, Kotlin with kotlin-android-extensions).
#   libs  TARGET ANDROID_ALL_JAR   unpack the AARs of android-libs: merged classes jars, res/ fixed for aapt 1, fw-extra.apk
#   aapt  TARGET LIBS_TARGET        R.java (app, com.vonechain.zhiyun, each library), app.ap_, Robolectric's test_config
#   compile TARGET                   kotlinc then javac over src/main/java and stubs/, less the files in app/excluded.txt
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
TOOLS=$ROOT/tools
FW=/usr/share/android-framework-res/framework-res.apk
mode=$1; T=$2; shift 2

stamp_ok() {  # stamp_ok NAME HASH: true when the step already ran with the same inputs
  [ -f "$T/.stamp-$1" ] && [ "$(cat "$T/.stamp-$1")" = "$2" ]
}
hash_of() { sha1sum | cut -c1-40; }

case "$mode" in
libs)
  ALL=$1
  h=$( (ls -l "$T"/aar-files; cat "$TOOLS"/fixres.py "$TOOLS"/fwstub.py "$TOOLS"/Jetify.java "$0") | hash_of)
  stamp_ok libs "$h" && [ -f "$T/aar-classes.jar" ] && exit 0
  rm -rf "$T/aars" "$T/aar-res" "$T/aar-assets" "$T/merged" "$T/merged-test" "$T/fw"
  mkdir -p "$T/aars" "$T/aar-res" "$T/aar-assets" "$T/merged" "$T/merged-test"
  : > "$T/aar-packages.txt"; : > "$T/aar-resdirs.txt"
  for aar in "$T"/aar-files/*.aar; do
    name=$(basename "$aar" .aar); d=$T/aars/$name
    unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      mkdir -p "$T/aar-res/$name"; cp -r "$d/res" "$T/aar-res/$name/res"
      python3 "$TOOLS/fixres.py" "$T/aar-res/$name/res"
      echo "$T/aar-res/$name/res" >> "$T/aar-resdirs.txt"
    fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/aar-assets/"
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && echo "$pkg $d/R.txt" >> "$T/aar-packages.txt"
  done
  # jars still built on the old support library are jetified in place
  jet=()
  for j in $(python3 -c 'import sys, zipfile
for j in sys.argv[1:]:
    z = zipfile.ZipFile(j)
    if any(n.endswith(".class") and b"android/support/" in z.read(n) for n in z.namelist()): print(j)' "$T"/aars/*/classes.jar $(ls "$T"/aars/*/libs/*.jar 2>/dev/null)); do
    jet+=("$j" "$j.jetified")
  done
  if [ ${#jet[@]} -gt 0 ]; then
    java -cp "$(cat "$T/tools-classpath.txt")" "$TOOLS/Jetify.java" "${jet[@]}" 2>&1 | grep -v '^Note:' >&2 || true
    for ((i = 0; i < ${#jet[@]}; i += 2)); do mv "${jet[i+1]}" "${jet[i]}"; done
  fi
  for d in "$T"/aars/*; do
    out=$T/merged; case "$(basename "$d")" in androidx.test*) out=$T/merged-test;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*' 'module-info.class' > /dev/null 2>&1 || true
      # Kotlin finds the top-level functions of a library (viewModelScope, lifecycleScope) through its .kotlin_module
      [ -f "$j" ] && unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$out" > /dev/null 2>&1 || true
    done
  done
  (cd "$T/merged" && jar cf "$T/aar-classes.jar" .)
  (cd "$T/merged-test" && jar cf "$T/aar-test-classes.jar" .)
  python3 "$TOOLS/fwstub.py" "$ALL" "$FW" "$T/fw"
  (cd "$T/fw" && aapt package -f -x -M AndroidManifest.xml -S res -F "$T/fw-extra.apk")
  echo "$h" > "$T/.stamp-libs"
  ;;
aapt)
  L=$1; GEN=$T/generated-sources/r
  h=$( (find "$ROOT/src/main/res" "$ROOT/src/main/assets" "$ROOT/src/main/AndroidManifest.xml" -type f -printf '%p %T@\n' 2>/dev/null | sort; cat "$L/.stamp-libs" "$TOOLS/rgen.py" "$0") | hash_of)
  stamp_ok aapt "$h" && [ -f "$T/app.ap_" ] && exit 0
  rm -rf "$GEN" "$T/assets"; mkdir -p "$GEN" "$T/assets" "$T/test-classes/com/android/tools"
  cp -r "$L/aar-assets/." "$T/assets/"; [ -d "$ROOT/src/main/assets" ] && cp -r "$ROOT/src/main/assets/." "$T/assets/"
  args=(); while read -r d; do args+=(-S "$d"); done < "$L/aar-resdirs.txt"
  aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${args[@]}" \
    -A "$T/assets" -I "$FW" -I "$L/fw-extra.apk" -J "$GEN" --custom-package com.valsalio.didi \
    --extra-packages com.vonechain.zhiyun --output-text-symbols "$T" -F "$T/app.ap_" 2>&1 \
    | grep -v -e 'ResourceType' -e 'Package not found for resource #01' -e '^\s*$' >&2 || true
  [ -f "$T/app.ap_" ] || { echo "aapt failed" >&2; exit 1; }
  python3 "$TOOLS/rgen.py" "$T/R.txt" "$GEN" "$L/aar-packages.txt"
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.valsalio.didi
PROPS
  echo "$h" > "$T/.stamp-aapt"
  ;;
compile)
  CP=$(cat "$T/compile-classpath.txt")
  # the first commit's sources and stubs/, less the files listed (one path or folder a line) in app/excluded.txt
  (cd "$ROOT" && find src/main/java $(ls -d stubs 2>/dev/null) -type f \( -name '*.kt' -o -name '*.java' \) 2>/dev/null | sort \
     | python3 -c 'import sys; ex=[l.strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith("#")]
for f in sys.stdin:
    f=f.strip()
    if not any(f==e or f.startswith(e.rstrip("/")+"/") for e in ex): print(sys.argv[2]+"/"+f)' "${EXCLUDED:-$ROOT/app/excluded.txt}" "$ROOT") > "$T/sources.txt"
  find "$T/generated-sources/r" -name '*.java' >> "$T/sources.txt"
  h=$( (xargs -a "$T/sources.txt" stat -c '%n %Y'; echo "$CP"; cat "$T/R.txt" "$0") | hash_of)
  stamp_ok compile "$h" && [ -d "$T/classes" ] && exit 0
  rm -rf "$T/classes"; mkdir -p "$T/classes"
  grep '\.java$' "$T/sources.txt" > "$T/java-sources.txt" || true
  if grep -q '\.kt$' "$T/sources.txt"; then
    java -Xmx3g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d "$T/classes" -classpath "$CP" \
      -jvm-target 1.8 -no-stdlib -no-reflect -nowarn -Xskip-metadata-version-check \
      -Xnullability-annotations=@android.annotation:ignore \
      -Xplugin="$T/kotlinc-plugins/kotlin-android-extensions-1.7.22.jar" \
      -P plugin:org.jetbrains.kotlin.android:package=com.valsalio.didi \
      -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res" \
      $(cat "$T/sources.txt")
  fi
  javac -nowarn -Xlint:none -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 10000 -proc:none -d "$T/classes" \
    -cp "$T/classes:$CP" @"$T/java-sources.txt"
  echo "$h" > "$T/.stamp-compile"
  ;;
esac
