package unnamed;

public class CalcState {
}
