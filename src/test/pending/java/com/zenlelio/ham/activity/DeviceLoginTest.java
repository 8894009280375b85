// Methods of src/test/java/.../DeviceLoginTest.java parked by t1 (they use its fields and helpers).

