package unnamed;

import libcore.io.Memory;

public abstract class MemoryAccess {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
    // Resolves libcore.io.Memory when this class is initialized.
    Class<?> cls = Memory.class;
  }
}
