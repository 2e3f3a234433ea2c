// The one build script (run by gmavenplus in generate-sources), see shared/BUILD.md:
// 1. puts the AARs' classes on the class path (never their native libraries),
// 2. rewrites the aapt2-only XML of their resources for aapt 1,
// 3. runs aapt over the app's and the AARs' resources: resources.ap_ and com.jalrilor.R,
// 4. writes an R stub extending com.jalrilor.R for every library package and for com.valrevia.enverify,
// 5. sets the source roots: src/main/java, R, stubs/java; stubs/server for the tests.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def appPackage = 'com.jalrilor'

// 1. AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def classpath = new LinkedHashSet(project.artifacts)
def resDirs = []
def libPackages = new TreeSet(['com.valrevia.enverify'])
project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dir = new File(aarRoot, aar.groupId + '/' + aar.artifactId)
    if (!new File(dir, '.unpacked').exists()) {
        dir.deleteDir()
        new ZipFile(aar.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory && (it.name == 'classes.jar' || it.name ==~ /libs\/[^\/]+\.jar/ ||
                    it.name == 'AndroidManifest.xml' || it.name.startsWith('res/')) }.each { e ->
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.withOutputStream { os -> os << zip.getInputStream(e) }
            }
        }
        new File(dir, '.unpacked').text = ''
    }
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.eachWithIndex { jar, i ->
        def classifier = i == 0 ? aar.classifier : (aar.classifier ?: '') + jar.name
        def a = new DefaultArtifact(aar.groupId, aar.artifactId, aar.version, aar.scope, 'jar', classifier, jarHandler)
        a.file = jar
        classpath << a
    }
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def m = manifest.text =~ /package="([^"]+)"/
        if (m.find() && m.group(1) != appPackage) libPackages << m.group(1)
    }
    if (new File(dir, 'res').isDirectory() && aar.scope != 'test') resDirs << new File(dir, 'res')
}
project.resolvedArtifacts = classpath

// 2. aapt2-only XML rewritten for aapt 1 (idempotent)
def xmlFiles = { File res -> def l = []; res.eachFileRecurse { if (it.name.endsWith('.xml')) l << it }; l }
def macros = [:]
resDirs.each { res ->
    xmlFiles(res).findAll { it.parentFile.name.startsWith('values') }.each { f ->
        (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { all, name, value -> macros[name] = value.trim() }
    }
}
resDirs.each { res ->
    xmlFiles(res).each { f ->
        def text = f.text
        def t = text
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
            t = t.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
            t = t.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
            t = t.replaceAll(/(?s)<macro name="[^"]+">.*?<\/macro>/, '')
        } else {
            t = t.replaceAll(/"@id\//, '"@+id/')
        }
        for (int i = 0; i < 5 && t.contains('@macro/'); i++) {
            t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, name -> macros[name] ?: all }
        }
        if (t != text) f.text = t
    }
}

// 3. aapt
def genR = new File(target, 'generated-sources/r')
genR.mkdirs()
new File(target, 'aapt').mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
if (new File(base, 'src/main/assets').isDirectory()) cmd += ['-A', new File(base, 'src/main/assets').path]
cmd += ['-I', new File(target, 'android-res').path, '-J', genR.path, '-F', new File(target, 'aapt/resources.ap_').path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(new StringBuffer(), err)
if (proc.waitFor() != 0) throw new RuntimeException('aapt failed:\n' + err)

// 4. R stubs
def appR = new File(genR, appPackage.replace('.', '/') + '/R.java')
def rText = appR.text.replaceAll(/public static final class/, 'public static class')
appR.text = rText
def types = (rText =~ /public static class (\w+) \{/).collect { it[1] }
libPackages.each { pkg ->
    def f = new File(genR, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package ${pkg};\npublic final class R {\n" +
            types.collect { "    public static class ${it} extends ${appPackage}.R.${it} {}\n" }.join('') + "}\n"
}

// 5. source roots
project.compileSourceRoots.clear()
project.addCompileSourceRoot(new File(base, 'src/main/java').path)
project.addCompileSourceRoot(genR.path)
if (new File(base, 'stubs/java').isDirectory()) project.addCompileSourceRoot(new File(base, 'stubs/java').path)
if (new File(base, 'stubs/server').isDirectory()) project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)
