/*
 * Presents a protection element's attributes through the DocumentProtection getters, turning each
 * wrapped attribute object into a Boolean, Integer, Long, String or enum constant. The constructor
 * fills the integer-code lookups of four enum types, and the enum getters later resolve the
 * element's stored index through those lookups, so construction must come before any enum
 * conversion. Every getter dereferences the delegate without a check, so a non-null element must
 * be passed in.
 */
package unnamed;

/**
 * Exposes a DocumentProtectionElement as a DocumentProtection. Each getter returns null when the
 * delegate lacks the attribute, so callers can tell unset from false or zero.
 */
public final class DocumentProtectionAdapter extends DocumentProtection {

  private DocumentProtectionElement delegate = null;

  public DocumentProtectionAdapter( DocumentProtectionElement delegate ) {
    super();
    // Each block registers codes only while its lookup is still uninitialized, so later
    // constructions skip it. The fromValue and forValue calls below match an element's stored
    // index against these codes; for example, an edit index of 2 resolves to READONLY.
    if (!ProtectionType.isInitialized()) {
      ProtectionType.initializeLookup();
      ProtectionType.COMMENTS.registerCode(3);
      ProtectionType.FORMS.registerCode(5);
      ProtectionType.NONE.registerCode(1);
      ProtectionType.READONLY.registerCode(2);
      ProtectionType.TRACKEDCHANGES.registerCode(4);
    }
    // Provider codes: an index of 0 from getCryptProviderType resolves to RSAAES, 1 to RSAFULL and
    // 2 to CUSTOM.
    if (!CryptoProtection.CryptoProviderType.isInitialized()) {
      CryptoProtection.CryptoProviderType.initializeLookup();
      CryptoProtection.CryptoProviderType.CUSTOM.registerCode(2);
      CryptoProtection.CryptoProviderType.RSAAES.registerCode(0);
      CryptoProtection.CryptoProviderType.RSAFULL.registerCode(1);
    }
    if (!CryptoProtection.AlgorithmType.isInitialized()) {
      CryptoProtection.AlgorithmType.initializeLookup();
      CryptoProtection.AlgorithmType.CUSTOM.registerCode(1);
      CryptoProtection.AlgorithmType.HASH.registerCode(0);
    }
    if (!CryptoProtection.EnforcementType.isInitialized()) {
      CryptoProtection.EnforcementType.initializeLookup();
      CryptoProtection.EnforcementType.CUSTOM.registerCode(1);
      CryptoProtection.EnforcementType.TYPEANY.registerCode(0);
    }
    this.delegate = null;
    this.delegate = delegate;
  }

  @Override
  public final Boolean isEnforced() {
    // An absent enforcement attribute gives null; otherwise the on/off value is reduced to a
    // Boolean.
    OnOffValue prop = delegate.getEnforcement();
    if (prop == null) return null;
    return prop.getBoolean();
  }

  @Override
  public final ProtectionType getProtectionType() {
    // The edit attribute's index goes through the codes registered in the constructor, so index 5
    // yields FORMS and index 1 yields NONE.
    StringEnum prop = delegate.getEdit();
    if (prop == null) return null;
    return ProtectionType.fromValue(prop.index);
  }

  @Override
  public final Boolean isPasswordSet() {
    // Reads the enforcement attribute, the same one isEnforced reads, so both methods return the
    // same value for a given element.
    OnOffValue prop = delegate.getEnforcement();
    if (prop == null) return null;
    return prop.getBoolean();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final String getHashValue() {
    // Returned directly from the delegate, with no null check or conversion of its own.
    return delegate.getHashValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final String getSaltValue() {
    return delegate.getSaltValue();
  }

  @Override
  public final Integer getSpinCount() {
    // The spin count comes back as an Integer here, while getCryptSpinCount below yields a Long.
    SimpleElement prop = delegate.getSpinCount();
    if (prop == null) return null;
    return prop.getInteger();
  }

  @Override
  public final String getAlgorithmName() {
    HexValue prop = delegate.getAlgorithmName();
    if (prop == null) return null;
    return prop.value();
  }

  @Override
  public final CryptoProtection.CryptoProviderType getCryptProviderType() {
    StringEnum prop = delegate.getCryptProviderType();
    if (prop == null) return null;
    // The CryptoProtection enums resolve through forValue; an index of 1 yields RSAFULL.
    return CryptoProtection.CryptoProviderType.forValue(prop.index);
  }

  @Override
  public final CryptoProtection.AlgorithmType getCryptAlgorithmClass() {
    StringEnum prop = delegate.getCryptAlgorithmClass();
    if (prop == null) return null;
    // Index 0 gives HASH and index 1 gives CUSTOM.
    return CryptoProtection.AlgorithmType.forValue(prop.index);
  }

  @Override
  public final CryptoProtection.EnforcementType getCryptAlgorithmType() {
    StringEnum prop = delegate.getCryptAlgorithmType();
    if (prop == null) return null;
    // Index 0 gives TYPEANY and index 1 gives CUSTOM.
    return CryptoProtection.EnforcementType.forValue(prop.index);
  }

  @Override
  public final Long getCryptAlgorithmSid() {
    SimpleElement prop = delegate.getCryptAlgorithmSid();
    if (prop == null) return null;
    return prop.getLong();
  }

  @Override
  public final Long getCryptSpinCount() {
    SimpleElement prop = delegate.getCryptSpinCount();
    if (prop == null) return null;
    return prop.getLong();
  }

  @Override
  public final String getCryptProvider() {
    HexValue prop = delegate.getCryptProvider();
    if (prop == null) return null;
    return prop.value();
  }

  @Override
  public final Long getAlgIdExt() {
    // The extension id arrives as an RsidValue and is read out as a Long.
    RsidValue prop = delegate.getAlgIdExt();
    if (prop == null) return null;
    return prop.getLong();
  }

  @Override
  public final String getAlgIdExtSource() {
    HexValue prop = delegate.getAlgIdExtSource();
    if (prop == null) return null;
    return prop.value();
  }

  @Override
  public final Long getCryptProviderTypeExt() {
    RsidValue prop = delegate.getCryptProviderTypeExt();
    if (prop == null) return null;
    return prop.getLong();
  }

  @Override
  public final String getCryptProviderTypeExtSource() {
    HexValue prop = delegate.getCryptProviderTypeExtSource();
    if (prop == null) return null;
    return prop.value();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final String getSalt() {
    // Like getHashValue, this is returned straight from the delegate.
    return delegate.getSalt();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final String getHash() {
    return delegate.getHash();
  }

}
