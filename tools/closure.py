#!/usr/bin/env python3
"""Recomputes pom.xml's exclusion list: the largest set of src/main/java files that compiles on its
own (closed under use), with stubs/, R and the Kotlin classes; every other source file is written
between the EXCLUDES markers. Run from the project root: python3 tools/closure.py [--dry]"""
import glob, os, re, subprocess, sys, tempfile

subprocess.run(['mvn', '-q', '-B', 'clean', 'process-sources', 'dependency:build-classpath',
                '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = open('target/cp.txt').read().strip() + ':target/classes'
lombok = [p for p in cp.split(':') if '/lombok-' in p]
out = tempfile.mkdtemp(prefix='closure.')
extra = glob.glob('stubs/**/*.java', recursive=True) + glob.glob('target/generated-sources/r/**/*.java', recursive=True)
allf = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
cand = set(allf)
while True:
    open(out + '/files.txt', 'w').write('\n'.join(sorted(cand) + extra))
    p = subprocess.run(['javac', '-J-Xmx6g', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                        '-d', out + '/c', '-cp', cp, '-processorpath', ':'.join(lombok), '@' + out + '/files.txt'],
                       capture_output=True, text=True)
    bad = {os.path.relpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error:', p.stderr, re.M)}
    outside = [b for b in bad if not b.startswith('src/main/java/')]
    print(f'{len(cand)} files, {len(bad)} with errors', flush=True)
    if outside:
        sys.exit('errors outside src/main/java: ' + ' '.join(outside))
    if not bad:
        if p.returncode:
            sys.exit(p.stderr[-3000:])
        break
    cand -= bad
excl = [f for f in allf if f not in cand]
print(f'compiles: {len(cand)}; excluded: {len(excl)}')
if '--dry' not in sys.argv:
    pom = open('pom.xml').read()
    a = pom.index('\n', pom.index('<!-- BEGIN EXCLUDES')) + 1
    b = pom.index('            <!-- END EXCLUDES')
    body = ''.join(f'            <exclude>{f[len("src/main/java/"):]}</exclude>\n' for f in excl)
    open('pom.xml', 'w').write(pom[:a] + body + pom[b:])
