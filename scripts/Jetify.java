// Rewrites android.support.* references in AARs to androidx.* (what Gradle's
// android.enableJetifier=true does), using Jetifier's processor from the registry.
// Usage: java -cp <jetifier-processor + deps> scripts/Jetify.java IN.aar OUT.aar [IN2 OUT2 ...]
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        var config = ConfigParser.INSTANCE.loadDefaultConfig();
        var processor = Processor.Companion.createProcessor(
                config, /*reversedMode*/ false, /*rewritingSupportLib*/ false,
                /*useFallbackIfTypeIsMissing*/ true, /*versionSetName*/ "latest", /*dataBindingVersion*/ null);
        Set<FileMapping> files = new LinkedHashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        processor.transform(files, /*copyUnmodifiedLibsAlso*/ true);
    }
}
