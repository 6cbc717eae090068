#!/usr/bin/env bash
# Build step run by pom.xml (maven-antrun-plugin) before compiling:
# unpacks the AAR dependencies that maven-dependency-plugin copied to target/aars,
# puts their classes in target/aar-classes (the class path: see pom.xml), and runs Debian's aapt over
# the app's resources and every AAR's resources to generate R and the resource apk.
set -euo pipefail
basedir="$1"; target="$2"; gen="$3"
aars="$target/aars"; unpacked="$target/aar-unpacked"; classes="$target/aar-classes"
mkdir -p "$unpacked" "$classes" "$gen" "$target/res-apk"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir="$unpacked/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    # Debian's aapt reads no <id name="x"/>: rewrite to <item type="id" name="x"/>.
    if [ -d "$dir/res" ]; then
      { grep -rlE '<id name=' "$dir/res" --include='*.xml' || true; } | while read -r f; do
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' "$f"
      done
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    touch "$dir/.done"
  fi
  # The pre-AndroidX support AARs are there for their classes only: their attrs clash with androidx.core's.
  case "$name" in support-compat-*|coordinatorlayout-28.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
packages+=(com.valmeza.android.utils com.valmeza.android.account androidx.media)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.valmeza.android.mywork1610' | paste -sd: -)
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$gen" -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/res-apk/app.apk"
# javac recompiles only changed sources, but R's ids are inlined into every class (the tests' too): when R changed,
# compile all again.
r="$gen/com/valmeza/android/mywork1610/R.java"
if ! cmp -s "$r" "$target/R.java.built"; then
  rm -rf "$target/classes" "$target/test-classes"; cp "$r" "$target/R.java.built"
fi
