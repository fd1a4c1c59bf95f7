package ti.mediapicker;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;

/**
 * Binds the script module id "ti.mediapicker" to this module: the runtime makes the module that a
 * script requires through it.
 */
public class TiMediaPickerBootstrap implements KrollExternalModule {
	/**
	 * Gives a new module on every call; no instance is kept here.
	 */
	public KrollModule bootstrap() {
		return new TiMediaPickerModule();
	}
}
