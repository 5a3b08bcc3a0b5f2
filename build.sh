#!/bin/sh
set -e
for a in activity:activity-compose:1.9.3 activity:activity:1.9.3 compose.ui:ui-android:1.7.5 \
    browser:browser:1.9.0; do
    mvn -q dependency:copy -Dartifact=androidx.$a:aar -DoutputDirectory=target/aar
done
for f in target/aar/*.aar; do
    unzip -oq "$f" classes.jar -d target/jar
    unzip -oq target/jar/classes.jar -d target/classes
done
mvn "$@"
