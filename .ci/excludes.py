#!/usr/bin/env python3
"""Recomputes the compiler's excludes in pom.xml: every first-commit file that does not compile yet.

Run from the project root after `mvn generate-sources` (it needs target/aar and the generated R):
compiles src/main/java + stubs/java with javac, drops each file that has an error, and repeats until
the rest compiles; then writes the dropped files between the EXCLUDES markers of pom.xml. The errors of each round
are kept in target/javac-errors.txt (grep it for a file to see why it is left out).
"""
import glob, os, re, subprocess, sys, tempfile

root = os.getcwd()
m2 = os.path.expanduser('~/.m2/repository')
pom = open('pom.xml').read()
jars = []
for g, a, v, t in re.findall(r'<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version>(<type>aar</type>|<scope>provided</scope>)?', pom):
    if t == '<type>aar</type>':
        continue
    j = os.path.join(m2, g.replace('.', '/'), a, v, f'{a}-{v}.jar')
    if os.path.exists(j) and a not in ('junit', 'robolectric'):
        jars.append(j)
jars += glob.glob('target/aar/main/*/classes.jar') + glob.glob('target/aar/main/*/libs/*.jar')
cp = ':'.join(jars)
main = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
fixed = sorted(glob.glob('stubs/java/**/*.java', recursive=True) + glob.glob('target/generated-sources/r/**/*.java', recursive=True))
excluded = set()
out = tempfile.mkdtemp()
log = open('target/javac-errors.txt', 'w')  # each round's errors, first round first
while True:
    files = [f for f in main if f not in excluded] + fixed
    with open(os.path.join(out, 'files'), 'w') as fh:
        fh.write('\n'.join(files))
    r = subprocess.run(['javac', '-J-Xmx3g', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '--release', '17', '-XDshould-stop.ifError=FLOW', '-cp', cp, '-sourcepath', out,
                        '-d', os.path.join(out, 'c'), '@' + os.path.join(out, 'files')], capture_output=True, text=True)
    log.write(r.stderr)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M))
    if r.returncode == 0 and not bad:
        break
    outside = [b for b in bad if not b.startswith('src/main/java/')]
    if outside or not bad:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('errors outside src/main/java: ' + ' '.join(outside))
    excluded |= bad
    print(f'{len(bad)} more excluded, {len(excluded)} in all', file=sys.stderr)
lines = ''.join(f'            <exclude>{f[len("src/main/java/"):]}</exclude>\n' for f in sorted(excluded))
pom = re.sub(r'(<!-- EXCLUDES:[^\n]*\n)(.*?)(\s*<!-- /EXCLUDES -->)', lambda m: m.group(1) + lines + m.group(3).lstrip('\n').rjust(0), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(main) - len(excluded)} of {len(main)} files compile; {len(excluded)} excluded')
