#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs onto the class path, makes R and the
# resources file with Debian's aapt, turns the AIDL files into Java and builds the engine stand-in's JNI library.
set -euo pipefail
target=$1 classes=$2 testclasses=$3
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$testclasses" "$target/aar" "$target/generated-sources/r" "$target/generated-sources/aidl"

res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  fi
  # Test-only AARs (Robolectric's androidx.test) go to the test class path; actionbarsherlock only compiles old code.
  case "$name" in
    androidx.*) out=$testclasses ;;
    *) out=$classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  case "$name" in androidx.*|com.actionbarsherlock.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(com.zalvono.string)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

find "$base/src/main/aidl" -name '*.aidl' 2>/dev/null | while read -r f; do
  aidl -I"$base/src/main/aidl" -o"$target/generated-sources/aidl" "$f"
done

if [ -d "$base/stubs/native" ]; then
  mkdir -p "$target/native"
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$target/native/libsynosyncfolder.so" "$base"/stubs/native/*.c
fi
