#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies
# copied every AAR (compile + test scope) to target/aar/.
set -euo pipefail
cd "$(dirname "$0")"
T=target; GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$GEN" $T/aar-x $T/rtxt; mkdir -p "$GEN" $T/classes $T/rtxt $T/test-classes/com/android/tools
resargs=(); libs=()
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  # AAR classes (and libs/*.jar) go into target/classes => on the compile and test class path
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only syntax -> aapt1: <id name=x/> => <item type="id" name=x/>; no format= on android:* attrs
    find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e '
      s{<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
      s{<attr(\s[^>]*?)>}{my $a=$1; $a=~s/\s+format="[^"]*"// if $a=~/name="android:/; "<attr$a>"}ge;
    ' {} +
    # aapt1 needs ids defined before use: "@id/x" -> "@+id/x" in layouts, menus, xml, ...
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    resargs+=(-S "$d/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then libs+=("$pkg=$d/R.txt"); fi
done
# app res first (wins), AAR res as overlays; the app R.java aapt writes to target/rtxt is NOT compiled
# (the app R.java is hand-written); only the full symbol table target/rtxt/R.txt is used
aapt package -f --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -I $FW -F $T/resources.ap_ -J $T/rtxt --output-text-symbols $T/rtxt
# one R.java per library package, holding only the symbols of that AAR's R.txt, with the final ids
perl -e '
  my ($gen, $all, @libs) = @ARGV; my %v;
  open F, $all or die; while (<F>) { $v{"$2 $3"} = [$1, $4] if /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ } close F;
  my %done;
  for (@libs) {
    my ($pkg, $rtxt) = split /=/; next if $done{$pkg}++;
    my %by;
    open F, $rtxt or die; while (<F>) { next unless /^\S+ (\w+) (\w+) /; my $x = $v{"$1 $2"} or next; $by{$1}{$2} = $x } close F;
    (my $dir = "$gen/$pkg") =~ s{\.}{/}g; system("mkdir", "-p", $dir);
    open O, ">$dir/R.java" or die; print O "package $pkg;\npublic final class R {\n";
    for my $t (sort keys %by) { print O "  public static final class $t {\n";
      for my $n (sort keys %{$by{$t}}) { my ($jt, $val) = @{$by{$t}{$n}}; print O "    public static final $jt $n = $val;\n" }
      print O "  }\n" }
    print O "}\n"; close O;
  }' "$GEN" $T/rtxt/R.txt "${libs[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.taltelio.BeautyfulGirlsWallpapers
P
# keystore for the stub server's HTTPS host (see stubs/StubServer.java); the tests' JVM trusts it
[ -f $T/stub-keystore.p12 ] || keytool -genkeypair -alias stub -keyalg RSA -validity 3650 \
  -dname CN=api.adserver.example -ext SAN=dns:api.adserver.example \
  -keystore $T/stub-keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
