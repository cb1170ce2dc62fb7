package unnamed;

public abstract class Defaults {
    public static final gr1 DEFAULT_CONFIG = new gr1(-1759434350, ContentLambdas.DEFAULT, false);
}
