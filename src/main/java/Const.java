// Shared by Game and Intro; it holds no constants.
public interface Const
{
}
