package unnamed;

public interface RawValueHolder {
  public Object getRawValue();
}
