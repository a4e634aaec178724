package display.monitor;

// Base of the commands, each invoked with a code, a file name and an argument.
final class CommandTable {

    abstract static class Command {
        protected abstract Object invoke(long code, String fileName, Object argument) throws Throwable;
    }
}
