// Android steps that plain Maven lacks, run in phase initialize (after dependency resolution):
// unpack each AAR and put its classes.jar on the class paths, compile the resources with Debian's
// aapt (R for the app's packages), write R for each library from the app's symbols, and tell
// Robolectric where the manifest, resources and assets are.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def out = new File(project.build.directory)
def aarRoot = new File(out, 'aars')
def genDir = new File(out, 'generated-sources/r')
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'

void unzip(File zip, File dest) {
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

// aapt v1 rejects a few forms that aapt2 accepts; the unpacked copies are patched.
void patchRes(File res) {
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def patched = text.replaceAll(/="@id\//, '="@+id/')
                .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                .replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
        if (patched != text) f.write(patched, 'UTF-8')
    }
}

def resDirs = []
def libraries = [:].withDefault { [] as Set }
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        unzip(a.file, dir)
        if (new File(dir, 'res').exists()) patchRes(new File(dir, 'res'))
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) new ZipOutputStream(new FileOutputStream(jar)).close()
    a.file = jar
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) {
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        libraries[pkg].addAll(rTxt.readLines().findAll { it.trim() })
    }
}

genDir.deleteDir()
genDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', "$base/src/main/AndroidManifest.xml", '-I', frameworkRes,
           '-J', genDir.path, '--output-text-symbols', out.path,
           '-F', "$out/resources.ap_", '-A', "$base/src/main/assets",
           '-S', "$base/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', 'com.meldetec.hpsoe:con.datibao.hpsoe']
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(new StringBuffer(), err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n$err")

// Each library's R keeps only the symbols of its own R.txt, with the app's values.
def values = [:]
new File(out, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) values["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
libraries.each { pkg, lines ->
    def types = [:].withDefault { new StringBuilder() }
    lines.each { line ->
        def parts = line.split(' ', 4)
        def v = values["${parts[1]} ${parts[2]}"]
        if (v) types[parts[1]] << "        public static final ${v[0]} ${parts[2]} = ${v[0] == 'int' ? v[1] : v[1].replace('{', '{ ').replace('}', ' }')};\n"
    }
    def java = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    types.each { type, body -> java << "    public static final class $type {\n$body    }\n" }
    java << "}\n"
    def file = new File(genDir, pkg.replace('.', '/') + '/R.java')
    if (!file.exists()) {
        file.parentFile.mkdirs()
        file.text = java.toString()
    }
}

project.addCompileSourceRoot(genDir.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

def config = new File(out, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=con.meldetec.hpsoe
"""
