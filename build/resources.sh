#!/bin/bash
# Run by Maven in generate-sources, on the AAR libraries that it copied to target/aars: puts their
# classes in target/classes (Maven puts no AAR on a class path, and that folder is on the compile
# and test class paths), links the app's resources with theirs with Debian's aapt, writes R for the
# app and for each library package, and tells Robolectric where the linked resources are.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=(); pkgs=()
for f in $T/aars/*.aar; do
    n=$(basename $f .aar); d=$T/aar/$n
    unzip -qo $f -d $d
    unzip -qo $d/classes.jar -d $T/classes
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
    # these three write their ids with <id/>, which aapt rejects: the app's res declares them
    case $n in lifecycle-runtime-*|lifecycle-viewmodel-2*|savedstate-*) continue;; esac
    [ -d $d/res ] && res+=(-S $d/res)
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets --auto-add-overlay --extra-packages $(IFS=:; echo "${pkgs[*]}") \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.apk
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.eldevan.online
EOP
